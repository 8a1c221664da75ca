/*
 * Trip filter that rejects and logs a fix whose speed is negative, while never asking for the trip
 * to stop.
 */
package com.selrator.coreengine.obfuscated;

public class InvalidLocationFilter implements TripFilter {

    private final RuntimeEnvironment2 logger;

    public InvalidLocationFilter(RuntimeEnvironment2 logger) {
        this.logger = logger;
    }

    @Override
    public int getStopType() {
        return -1;
    }

    @Override
    public boolean shouldStopTrip() {
        return false;
    }

    @Override
    public boolean isFiltered(LocationFix point) {
        // A speed of exactly 0 passes; only values below zero are filtered.
        if (point.getSpeed() < 0.0f) {
            logger.logMessage(false, "GNS_F", "filterLocation", new String[]{"Filtered point: " + point.toString()});
            return true;
        }

        return false;
    }
}
