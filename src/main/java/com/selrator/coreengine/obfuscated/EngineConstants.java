/*
 * Shared engine settings: US locale, a debug switch, and values derived from it.
 */
package com.selrator.coreengine.obfuscated;

import java.util.Locale;

public class EngineConstants {

    public static final Locale    locale         = Locale.US;

    public static boolean debugEnabled;

    public interface IntervalConstants {
        /**
         * Fixed when the interface initializes: 1000 if debugEnabled is already true, otherwise
         * 10000.
         */
        long intervalMs = debugEnabled ? 1000 : 10000;
    }

    public static final boolean traceEnabled = false;

    public static final boolean loggingEnabled = debugEnabled;

}
