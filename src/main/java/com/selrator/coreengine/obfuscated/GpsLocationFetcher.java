/*
 * Requests GPS location updates from the system LocationManager for one fixed listener, interval
 * and minimum distance, and removes them again. A started flag keeps repeated startUpdates calls
 * from registering the listener more than once.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

public class GpsLocationFetcher {
    private final LocationManager locationManager;
    private final LocationListener listener;
    private final long minTimeMs;
    private final float minDistance;
    private boolean started;
    protected final Context context;

    public GpsLocationFetcher(Context context, LocationListener listener, long minTimeMs, float minDistance) {
        this.context = context;
        this.listener = listener;
        this.minTimeMs = minTimeMs;
        this.minDistance = minDistance;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isStarted() {
        return this.started;
    }

    public void startUpdates() {
        if (!started) {
            started = true;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistance, listener);
        }
    }

    /**
     * Removes updates even when they were never started, so it can be called any number of times,
     * and it clears the flag so a later startUpdates registers again.
     */
    public void stopUpdates() {
        CoreLogger.logDebug("GPS_L_PVR", "stopLocationFetch");
        locationManager.removeUpdates(listener);
        started = false;
    }

}
