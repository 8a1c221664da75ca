package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

public class LocationSample extends LocationFix {

    private transient Location previousLocation;
    private transient Location currentLocation;
    private transient float accuracyScale;
    private transient boolean accepted;
    private transient boolean flagged;

    /**
     * @return get Location time of gps location source
     */
    public static long getLocationTime(Location location) {
        // Real-time
        if (!SimulationManager.getInstance().isSimulationStarted()) {
            return System.currentTimeMillis();
        }
        // Only a simulation uses the fix time. In real time the current device clock is returned
        // and location is ignored.
        return location.getTime();
    }

    @NonNull
    @Override
    public String toString() {
        // Requires currentLocation. Samples built from raw values have none.
        return "Time : "+ currentLocation.getTime() +
                " LatLng : " + currentLocation.getLatitude() + "," +
                currentLocation.getLongitude() +
                " Bearing : " + currentLocation.getBearing() +
                " Accuracy : " + currentLocation.getAccuracy() +
                " Speed : " + currentLocation.getSpeed();
    }

    private void evaluateAccuracy() {
        accepted = isAccurate(previousLocation, currentLocation);
    }

    /**
     * Accuracy of 20 m or better is always accepted. A worse fix is accepted only when the
     * previous fix was 20 m or better and the two differ by at most 5 m: previous 18, next 22 is
     * accepted; next 24 is rejected.
     */
    private static synchronized boolean isAccurate(Location location, Location nextLocation) {
        if (nextLocation.hasAccuracy()) {
            // Always use a good location
            if (nextLocation.getAccuracy() <= 20.0f) {
                return true;
            }

            // Location isn't so good and there is no previous one to compare with
            if (location == null) {
                return false;
            }

            // Nextlocation is not so good
            if (nextLocation.getAccuracy() > 20.0f) {
                // Previous location isn't so good either. Toss the new one
                if (location.getAccuracy() > 20.0f) {
                    return false;
                }

                // Toss the new one if its accuracy differs significantly from the previous one
                return !(Math.abs(location.getAccuracy() - nextLocation.getAccuracy()) > 5.0f);
            }
        } else if (location == null || location.hasAccuracy()) {
            // No accuracy: keep it only if the previous point had no accuracy either
            return false;
        }

        return true;
    }

    public LocationSample(Context context, Location currentLocation, Location prevLocation) {
        this(context, currentLocation, prevLocation, System.currentTimeMillis());
    }

    public LocationSample(Context context, Location currentLocation, Location prevLocation, long receiveTime) {
        super(currentLocation.getLatitude(),
                currentLocation.getLongitude(),
                currentLocation.getSpeed(),
                currentLocation.getAccuracy(),
                currentLocation.getAltitude(),
                currentLocation.getBearing(),
                currentLocation.getTime(),
                currentLocation.getElapsedRealtimeNanos(),
                receiveTime);
        this.currentLocation = currentLocation;
        this.previousLocation = prevLocation;
        // evaluate location accuracy as soon as we get the new and previous location
        evaluateAccuracy();

        // Battery level as a fraction, e.g. 85 becomes 0.85.
        this.accuracyScale = BatteryUtils.getBatteryLevel(context) / 100f;
    }

    /**
     * Creates a sample from raw values, without source locations.
     *
     * @param lat          latitude in decimal form
     * @param lon          longitude in decimal form
     * @param speed        the speed at which this location point is occurring
     * @param accuracy     the accuracy of the reported lat lon ( in meters)
     * @param bearing      the bearing in degrees
     * @param gpsTime      the time of the location, in epoch time format (milliseconds)
     * @param receivedTime the time location was received, (milliseconds)
     */
    public LocationSample(double lat, double lon, float speed, float accuracy, double altitude,
                          float bearing, long gpsTime, long elapsedRealTimeNanos, long receivedTime) {
        // No source locations are set and accepted stays false, so isUsable is false unless debug
        // is enabled.
        super(lat, lon, speed, accuracy, altitude, bearing, gpsTime, elapsedRealTimeNanos, receivedTime);
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public Location getPreviousLocation() {
        return previousLocation;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public boolean isUsable() {
        // With debug enabled, every sample is usable whatever its accuracy.
        return EngineConstants.debugEnabled || accepted;
    }
}
