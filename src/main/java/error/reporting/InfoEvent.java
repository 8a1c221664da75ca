package error.reporting;

import androidx.annotation.NonNull;
import io.adjoe.core.net.LogLevel2;

/** A breadcrumb of what the app did. */
public class InfoEvent extends Event2 {
    public InfoEvent(@NonNull String category) {
        super(category, LogLevel2.INFO);
    }

    @NonNull
    @Override
    public String getType() {
        return "info";
    }
}
