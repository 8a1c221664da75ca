package com.selrator.coreengine.obfuscated;

/**
 * <h2>NegativeSpeedFilter</h2>
 * Filters out a location sample if its gps speed is negative
 */
public class NegativeSpeedFilter implements DriveStopCondition {
    @Override
    public boolean shouldStopDriveDetection(LocationSample location) {
        // Only strictly negative speed returns true and is logged; a speed of 0 passes.
        boolean stop = location.getCurrentLocation().getSpeed() < 0;

        if (stop) {
            CoreLogger.logVerbose(true, "NGS_FLTR", "filterLocation", "Filtered : Gps Speed :" + location.getCurrentLocation().getSpeed());
        }
        return stop;
    }
}
