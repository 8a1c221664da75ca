package com.selrator.coreengine.obfuscated;

import java.util.TimeZone;

/**
 * Log level, log handler, message logging and the time zone used by callers. logMessage is
 * deprecated; logInfo takes only the message parts.
 */
public interface RuntimeEnvironment2 {

    /**
     * Sets the level by which logs need to be suppressed.
     */
    void setLogLevel(int level);

    /**
     * Sets the callback handler to receive the logs
     *
     */
    void setConfigUpdateHandler(TripRecord logHandler);

    /**
     * Records message
     *
     * @param prependTimestampInLog whether or not the timestamp should be prepended in the log
     * @param clsName   The name of the class which initiated the log
     * @param methodName The method which initiated the log
     * @param args The message parts to log
     */
    @Deprecated
    void logMessage(boolean prependTimestampInLog, String clsName, String methodName, String... args);

    /**
     * Logs an info message
     * @param vals The message parts to log
     */
    void logInfo(String... vals);

    /**
     * @return True if debug logging is enabled; false otherwise.
     */
    boolean isDebugEnabled();

    /**
     * @return The time zone to use.
     */
    TimeZone getTimeZone();

}
