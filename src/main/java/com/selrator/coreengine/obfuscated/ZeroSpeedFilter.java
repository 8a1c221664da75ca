package com.selrator.coreengine.obfuscated;

/**
 * <h2>ZeroSpeedFilter</h2>
 * Filters out a location sample if its gps speed is zero, unless the config flag is set
 */
public class ZeroSpeedFilter implements DriveStopCondition {
    @Override
    public boolean shouldStopDriveDetection(LocationSample location) {
        // When debugEnabled is set, no sample is filtered, so stationary fixes still reach
        // detection.
        if (EngineConstants.debugEnabled) {
            return false;
        }
        // This is an exact float comparison, so a very small non-zero speed passes.
        return location.getCurrentLocation().getSpeed() == 0;
    }
}
