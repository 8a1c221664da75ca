/*
 * Routes SDK log calls to Android Logcat and, when debug logging is on, to a LogEventSink fetched
 * from the stop detector. All four message methods funnel into dispatchLog, which checks the level
 * against the stored minimum. createLogEntry builds DebugLogEntry objects annotated with notes
 * about disabled location providers and Wi-Fi, and sendEntry hands finished entries to the same
 * kind of sink.
 */
package logging;

import android.content.Context;
import android.util.Log;

import com.ixtaren.pilgrim.LogLevel;
import com.ixtaren.pilgrim.PilgrimLogEntry;

import org.jetbrains.annotations.NotNull;

import app.location3.LocationProviders;
import app.location3.PilgrimComponents;
import activity.db.LogEventSink;

/**
 * LogSink that writes to Logcat and, when enabled, to the persisted log store.
 */
public final class PilgrimLogger implements LogSink {

    @NotNull
    public final PilgrimComponents config;

    @NotNull
    public final LocationProviders sensors;

    public PilgrimLogger(@NotNull final PilgrimComponents config, @NotNull final LocationProviders sensors) {
        this.config = config;
        this.sensors = sensors;
    }

    @Override
    public void debugMessage(@NotNull LogLevel level, String message) {
        dispatchLog(level, message, null);
    }

    @Override
    public void infoMessage(@NotNull LogLevel level, String message) {
        dispatchLog(level, message, null);
    }

    @Override
    public void errorWithThrowable(@NotNull LogLevel level, String message, Throwable ex) {
        dispatchLog(level, message, ex);
    }

    @Override
    public void warnWithThrowable(@NotNull LogLevel level, String message, Throwable ex) {
        dispatchLog(level, message, ex);
    }

    @Override
    @NotNull
    public PilgrimLogEntry createLogEntry(Context context) {
        // The entry takes its StopDetectConfig from config.getStore(). A null context skips every
        // provider check and returns the entry with no notes.
        DebugLogEntry entry = new DebugLogEntry(config.getStore());
        if (context == null) {
            return entry;
        } else if (this.sensors.providers().areAllOff(context)) {
            entry.addNote("ALL LOCATION SERVICES ARE OFF!");
            return entry;
        }
        boolean networkUp = this.sensors.providers().isNetworkEnabled(context);
        // locationOff is true when Wi-Fi is disabled. For example, an enabled network provider
        // with Wi-Fi off adds only "WIFI IS OFF!".
        boolean locationOff = !this.sensors.wifi().isWifiEnabled(context);
        // At most one note covers the combinations: both off, network off only, or Wi-Fi off only.
        // When both are on, nothing is added.
        if (!networkUp && locationOff) {
            entry.addNote("NETWORK LOCATION PROVIDER IS OFF, WIFI IS OFF!");
        } else if (!networkUp) {
            entry.addNote("NETWORK LOCATION PROVIDER IS OFF!");
        } else if (locationOff) {
            entry.addNote("WIFI IS OFF!");
        }
        return entry;
    }

    @Override
    public void sendEntry(PilgrimLogEntry pilgrimLogEntry) {
        // Looked up from the stop detector on every call rather than kept in a field.
        final LogEventSink logEventSink = config.getStopDetector().get(LogEventSink.class);
        logEventSink.addEntry(pilgrimLogEntry);
    }

    /**
     * Writes messages at or above the configured level to Logcat; those messages
     * also go to the log store when persisting is enabled.
     */
    public final void dispatchLog(LogLevel logLevel, String message, Throwable ex) {
        boolean diskLog;
        // A message passes when its level ordinal is at least the configured one. For example, a
        // configured ordinal of 2 passes ordinals 2, 3 and 4 and drops 0 and 1.
        boolean shouldLog = this.config.getStateStore().getLogLevel().ordinal() <= logLevel.ordinal();
        if (shouldLog) {
            // Ordinals 0 to 4 map to Log.v, d, i, w and e under the tag PilgrimSdk. A null message
            // writes nothing, and only ordinal 4 hands the throwable to Logcat. Any other ordinal
            // throws NoWhenBranchMatchedException.
            switch (logLevel.ordinal()) {
                case 0:
                    if (message != null) {
                        Log.v("PilgrimSdk", message);
                        break;
                    }
                    break;
                case 1:
                    if (message != null) {
                        Log.d("PilgrimSdk", message);
                        break;
                    }
                    break;
                case 2:
                    if (message != null) {
                        Log.i("PilgrimSdk", message);
                        break;
                    }
                    break;
                case 3:
                    if (message != null) {
                        Log.w("PilgrimSdk", message);
                        break;
                    }
                    break;
                case 4:
                    if (ex == null) {
                        if (message != null) {
                            Log.e("PilgrimSdk", message);
                            break;
                        }
                    } else if (message != null) {
                        Log.e("PilgrimSdk", message, ex);
                        break;
                    }
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
        }
        // The stored copy uses the same level gate as Logcat, so a message below the configured
        // level is neither printed nor stored.
        diskLog = shouldLog;
        if (ex != null) {
            // A throwable appends its full stack trace at every level; with a null message the
            // text starts with "null". Without a throwable, a null message is stored as an empty
            // string.
            message = message + " \n Exception: " + kotlin.ExceptionsKt.stackTraceToString(ex);
        } else if (message == null) {
            message = "";
        }
        // The level gate and isDebugLoggingEnabled must both hold before the sink is fetched and
        // addLog runs.
        if (diskLog && this.config.getStateStore().isDebugLoggingEnabled()) {
            final LogEventSink logEventSink = config.getStopDetector().get(LogEventSink.class);
            logEventSink.addLog(logLevel, message);
        }
    }
}
