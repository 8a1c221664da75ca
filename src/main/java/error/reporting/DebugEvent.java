/*
 * Marks an Event2 as type "debug" while giving it the INFO level rather than DEBUG.
 */
package error.reporting;

import androidx.annotation.NonNull;

import io.adjoe.core.net.LogLevel2;

public class DebugEvent extends Event2 {
    public DebugEvent(@NonNull String category) {
        super(category, LogLevel2.INFO);
    }

    @NonNull
    @Override
    public String getType() {
        return "debug";
    }
}
