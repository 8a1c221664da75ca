package com.nortafen.m2m;

/**
 * The SDK's switches as the host app sees them; M2MSvcConfig holds them.
 */
public interface M2MConfig {
    boolean isDemoModeOn();

    boolean isOptedInForGeofencing();

    boolean isOptedInForPush();

    boolean isWaitForReady();
}
