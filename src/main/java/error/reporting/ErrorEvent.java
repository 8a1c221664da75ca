/*
 * Marks an Event2 as type "error" with the ERROR level; SentryLogger.logWithLevel records this
 * type whatever level it was asked for.
 */
package error.reporting;

import androidx.annotation.NonNull;

import io.adjoe.core.net.LogLevel2;

public class ErrorEvent extends Event2 {
    public ErrorEvent(@NonNull String category) {
        super(category, LogLevel2.ERROR);
    }

    @NonNull
    @Override
    public String getType() {
        return "error";
    }
}
