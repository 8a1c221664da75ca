/*
 * Location-fix filter for TripRecorder2; a match drops the fix.
 */
package com.selrator.coreengine.obfuscated;

public interface TripFilter {
    public boolean isFiltered(LocationFix point);

    public int getStopType();

    public boolean shouldStopTrip();
}
