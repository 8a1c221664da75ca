/*
 * Receives log text; the deprecated variant also takes a verbose flag.
 */
package com.selrator.coreengine.obfuscated;

public interface LogListener
{
    void logMessage(String message);
    @Deprecated
    void logMessageLevel(boolean verbose, String message);
}
