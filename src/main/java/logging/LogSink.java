/*
 * Declares where SDK log messages and PilgrimLogEntry objects go: four level-tagged message
 * methods, plus creation and delivery of entries. The default log overloads pick a method by
 * whether a throwable is present.
 */
package logging;

import android.content.Context;

import com.ixtaren.pilgrim.LogLevel;
import com.ixtaren.pilgrim.PilgrimLogEntry;

import org.jetbrains.annotations.NotNull;

/**
 * Receives SDK log messages and debug log entries.
 */
public interface LogSink {

    @NotNull
    PilgrimLogEntry createLogEntry(Context context);

    void warnWithThrowable(@NotNull LogLevel level, String message, Throwable ex);

    void errorWithThrowable(@NotNull LogLevel level, String message, Throwable ex);

    void debugMessage(@NotNull LogLevel level, String message);

    void infoMessage(@NotNull LogLevel level, String message);

    void sendEntry(PilgrimLogEntry pilgrimLogEntry);

    /** Logs the message, with the throwable when there is one. */
    default void log(@NotNull LogLevel level, String message, Throwable ex) {
        // Any throwable goes to errorWithThrowable whatever the level. Without one the call goes
        // to debugMessage, so these overloads never reach infoMessage or warnWithThrowable.
        if (ex == null) {
            debugMessage(level, message);
        } else {
            errorWithThrowable(level, message, ex);
        }
    }

    default void log(@NotNull LogLevel level, String message) {
        log(level, message, null);
    }
}
