/*
 * Trip filter that flags any location fix whose speed is zero and never asks for the trip to stop.
 */
package com.selrator.coreengine.obfuscated;

public class StationaryFilter implements TripFilter {
    private final RuntimeEnvironment2 source;

    public StationaryFilter(final RuntimeEnvironment2 source) {
        this.source = source;
    }

    @Override
    public int getStopType() { return -1; }

    @Override
    public boolean shouldStopTrip() {
        return false;
    }

    @Override
    public boolean isFiltered(final LocationFix location) {
        // Only an exact zero matches; any nonzero speed, however small, is not filtered.
        return location.getSpeed() == 0;
    }
}
