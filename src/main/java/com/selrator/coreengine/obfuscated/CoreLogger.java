/*
 * Static logging facade that appends timestamped lines to the core engine log file through
 * FileAccess. Every public method funnels into logInfo, written at log level 1 and up, or
 * logVerbose, written only at level 5 and up; both call writeLogEntry. The level is read from
 * RemoteConfigStore on each call. All methods are synchronized on the class, so entries are
 * formatted and handed off one at a time. Nothing is written until CoreEngineManager has a
 * context.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.driving.CoreEngineManager;

public class CoreLogger {

    /**
     * This is the sole instance, used only to reach writeLogFile.
     */
    private static final CoreLogger instance = new CoreLogger();

    /**
     * The message lands in the function slot and the message field is empty: logMessage("X", "hi")
     * writes "... : X : hi : ".
     */
    public static synchronized void logMessage(String filter, String message) {
        logMessage(filter, message, "");
    }

    /**
     * This routes to logVerbose, so it writes only at level 5 or higher.
     */
    public static synchronized void logDebug(String filter, String message) {
        logDebug(filter, message, "");
    }

    public static synchronized void logVerbose(boolean isAlwaysLogged, String filter, String function, String message) {
        if (RemoteConfigStore.INSTANCE.getConfigurations().getLogLevel() >= 5) {
            writeLogEntry(isAlwaysLogged, filter, function, message);
        }
    }

    public static synchronized void logMessage(String filter, String function, String message) {
        logInfo(false, filter, function, message);
    }

    public static synchronized void logDebug(String filter, String function, String message) {
        logVerbose(false, filter, function, message);
    }

    /**
     * Appends to the CORE_ENGINE_LOGGER path because append is set on the request.
     */
    private void writeLogFile(String logMessage, boolean isAlwaysLogged) {
        final PathRequest data = new PathRequest(PathResolver.CORE_ENGINE_LOGGER, logMessage).setAppend(true);
        FileAccess.preload(data);
    }

    private static synchronized void writeLogEntry(boolean isAlwaysLogged, String filter, String function, String message) {
        Context context = CoreEngineManager.getContext();
        // Entries logged before the engine has a context are dropped silently.
        if (context == null) {
            return;
        }

        // Despite its name, this holds the whole formatted line, not just the date.
        String currentDate = "";
        // Before each entry, the version description is written to the INFO path if that file does
        // not exist yet.
        final PathRequest fileData = new PathRequest(PathResolver.INFO, VersionInfo.getVersionDescription());

        if (!FileAccess.exists(fileData)) {
            FileAccess.preload(fileData);

        }
        // Line layout is the timestamp with milliseconds and zone offset, then " : filter :
        // function : message" and a newline.
        currentDate = EngineUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ") + " : " + filter + " : " + function + " : " + message + "\n";
        instance.writeLogFile(currentDate, isAlwaysLogged);
    }

    public static synchronized void logInfo(boolean isAlwaysLogged, String filter, String function, String message) {
        // A log level of 0 or below turns off every entry, since all public methods end here or in
        // logVerbose.
        if (RemoteConfigStore.INSTANCE.getConfigurations().getLogLevel() >= 1) {
            writeLogEntry(isAlwaysLogged, filter, function, message);
        }
    }

    /**
     * This delegates to logDebug, so it is written only at level 5.
     */
    public static synchronized void logDebugMessage(String filter, String message) {
        logDebug(filter, message);
    }

    /**
     * Errors use the info threshold, so they are written at every log level above 0.
     */
    public static synchronized void logError(boolean isAlwaysLogged, String filter, String function, String message) {
        logInfo(isAlwaysLogged, filter, function, message);
    }

    public static synchronized void logError(String filter, String function, String message) {
        logError(false, filter, function, message);
    }

    /**
     * This behaves exactly like logError without the always-logged flag.
     */
    public static synchronized void logException(String filter, String function, String message) {
        logError(false, filter, function, message);
    }

    /**
     * This is the same as logError with the given flag; the info threshold applies.
     */
    public static synchronized void logNErrorEvent(boolean isAlwaysLogged, String filter, String function, String message) {
        logError(isAlwaysLogged, filter, function, message);
    }

    private CoreLogger() {}
}
