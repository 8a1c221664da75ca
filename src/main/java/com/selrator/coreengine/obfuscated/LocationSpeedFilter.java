/*
 * Drops location fixes whose GPS time is under 700 ms after the last fix it accepted, logging each
 * drop through the session. It never asks for the trip to stop.
 */
package com.selrator.coreengine.obfuscated;

/**
 * Filters out {@link LocationFix} points that arrive less than 700 ms after the last accepted point.
 */
public class LocationSpeedFilter implements TripFilter
{
    private final RuntimeEnvironment2 session;
    /**
     * GPS time of the last accepted fix. It starts at 0, so a first fix passes unless its GPS time
     * is below 700.
     */
    private long timestamp = 0;

    public LocationSpeedFilter(RuntimeEnvironment2 procContext)
    {
        session = procContext;
    }

    @Override
    public boolean isFiltered(LocationFix point)
    {
        // With the last fix accepted at 10000, a fix at 10500 is dropped, while one at 10700
        // passes and becomes the new reference.
        if ((point.getGpsTime() - timestamp) < 700)
        {
            session.logMessage(false, "GI_F", "filterLocation", new String[]{"Filtered point: " + point.toString()
                    + " - Duration: " + (point.getGpsTime() - timestamp)});
            return true;
        } else
        {
            timestamp = point.getGpsTime();

            return false;
        }
    }

    @Override
    public boolean shouldStopTrip()
    {
        return false;
    }

    @Override
    public int getStopType()
    {
        return -1;
    }
}
