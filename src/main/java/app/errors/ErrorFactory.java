/*
 * Builds ThrowableRecord values, either from five fields the caller gives or from a bare
 * Throwable.
 */
package app.errors;

import org.jetbrains.annotations.NotNull;

public abstract class ErrorFactory {
    @NotNull
    public static final ThrowableRecord createError(long id, @NotNull Throwable message, long code, @NotNull String details, long context) {
        return new ThrowableRecord(id, message, code, details, context);
    }

    @NotNull
    public static final ThrowableRecord fromThrowable(@NotNull Throwable throwable) {
        // Defaults are id 0, the current epoch millis as code, an empty details string and a null
        // context.
        return new ThrowableRecord(0L, throwable, System.currentTimeMillis(), "", null);
    }
}
