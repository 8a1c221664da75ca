/*
 * Returns true, and logs the rejected coordinates, when the current fix's reported accuracy is 163
 * m or more, or is zero or less.
 */
package com.selrator.coreengine.obfuscated;

public class CollisionPredictor implements DriveStopCondition{
    @Override
    public boolean shouldStopDriveDetection(LocationSample locationSample) {
        // Both ends of the range are rejected: 162.9 passes, 163.0 is filtered, and a fix
        // reporting 0 is filtered too, so only a positive radius under 163 keeps detection going.
        boolean locationFilter = (locationSample.getCurrentLocation().getAccuracy() >= 163.0f
                || locationSample.getCurrentLocation().getAccuracy() <= 0.0);
        if (locationFilter) {
            CoreLogger.logVerbose(true, "ACC_FLTR", "filterLocation",
                    "Location Filtered. " + "LatLon : "
                            + locationSample.getCurrentLocation().getLatitude() + ","
                            + locationSample.getCurrentLocation().getLongitude()
                            + " Accuracy : " + locationSample.getCurrentLocation().getAccuracy());
        }
        return locationFilter;
    }

}
