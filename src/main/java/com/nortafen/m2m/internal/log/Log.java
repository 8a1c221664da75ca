package com.nortafen.m2m.internal.log;

/**
 * The SDK's logger. The static methods log under a tag; the loggers below are reached under the
 * names the files use: publicLog and publisher for messages meant for the host app's developers,
 * the others for the SDK's own.
 */
public final class Log {

    public static final LogI i = new LogI();
    public static final LogI instance = i;
    public static final LogI impl = i;
    public static final LogI m2mLogger = i;
    public static final LogI logger = i;
    public static final LogI publicLog = new LogI();
    public static final LogI publisher = publicLog;

    private Log() {
    }

    public static void verbose(String tag, String message) {
        i.verbose(tag, message);
    }

    public static void debug(String tag, String message) {
        i.debug(tag, message);
    }

    public static void info(String tag, String message) {
        i.info(tag, message);
    }

    public static void warn(String tag, String message) {
        i.warn(tag, message);
    }

    public static void warn(String tag, String message, Throwable t) {
        android.util.Log.w(tag, message, t);
    }

    public static void error(String tag, String message) {
        i.error(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        i.error(tag, message, t);
    }

    public static void e(String tag, String message) {
        i.error(tag, message);
    }

    /** Logs at the assert level, which no log filter drops. */
    public static void a(String tag, String message) {
        android.util.Log.println(android.util.Log.ASSERT, tag, message);
    }

    public static void errorException(String tag, String message, Throwable t) {
        i.error(tag, message, t);
    }

    public static void errorWithException(String tag, String message, Throwable t) {
        i.error(tag, message, t);
    }

    public static void logException(String tag, String message, Throwable t) {
        i.error(tag, message, t);
    }

    public static void warnException(String tag, String message, Throwable t) {
        warn(tag, message, t);
    }

    public static void warnWithException(String tag, String message, Throwable t) {
        warn(tag, message, t);
    }

    public static void critical(String tag, String message, Throwable t) {
        android.util.Log.wtf(tag, message, t);
    }
}
