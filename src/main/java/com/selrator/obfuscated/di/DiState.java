/*
 * Process-wide static slots for the Koin application and its set-up flag.
 */
package com.selrator.obfuscated.di;

public abstract class DiState {

    public static org.koin.core.KoinApplication registry;

    public static boolean initialized = false;

}
