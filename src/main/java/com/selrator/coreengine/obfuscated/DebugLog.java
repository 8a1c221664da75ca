package com.selrator.coreengine.obfuscated;

/**
 * Debug trace of the trip detectors: each line goes to the engine log at debug level.
 */
public class DebugLog {

    private static final DebugLog instance = new DebugLog();

    public static DebugLog getInstance() {
        return instance;
    }

    public static void log(String... parts) {
        StringBuilder message = new StringBuilder();
        for (String part : parts) {
            message.append(part);
        }
        CoreLogger.logDebug("DBG_LOG", "log", message.toString());
    }

    private DebugLog() {}
}
