package com.nortafen.m2m.internal.log;

/**
 * One of the SDK's loggers: writes to Android's log under the given tag. The public logger is the
 * one meant for the host app's developers; the others are the SDK's own.
 */
public class LogI {

    public void verbose(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public void error(String tag, String message, Throwable t) {
        android.util.Log.e(tag, message, t);
    }

    public void e(String tag, String message) {
        error(tag, message);
    }

    public void exception(String tag, String message, Throwable t) {
        android.util.Log.e(tag, message, t);
    }

    /** Logs under the first argument, which is a level name ("WARN", ...) or a tag. */
    public void log(String levelOrTag, String message) {
        if ("WARN".equals(levelOrTag)) {
            warn("inmarket.M2M", message);
        } else {
            info(levelOrTag, message);
        }
    }
}
