/*
 * Filters out location fixes whose reported accuracy is 163 or more, or zero or less, and logs
 * each rejected fix. It never asks for a trip stop.
 */
package com.selrator.coreengine.obfuscated;

public class AltitudeLocationFilter implements TripFilter {

    private final RuntimeEnvironment2 env;

    public AltitudeLocationFilter(RuntimeEnvironment2 env2) {
        env = env2;
    }

    @Override
    public int getStopType() {
        return -1;
    }

    @Override
    public boolean shouldStopTrip() {
        return false;
    }

    /**
     * Method returns true if the location is to be filtered out, false otherwise
     */
    @Override
    public boolean isFiltered(LocationFix location) {
        boolean filtered = false;
        // Both bounds are inclusive: accuracy 162.9 passes, while 163.0 and 0.0 are filtered.
        if (location.getAccuracy() >= 163.0f || location.getAccuracy() <= 0.0) {
            filtered = true;
        }
        if (filtered) env.logMessage(false, "A_F", "filterLocation", "Filtered point: " + location.toString());
        return filtered;
    }


}
