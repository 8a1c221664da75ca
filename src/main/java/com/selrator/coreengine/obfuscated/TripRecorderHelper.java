package com.selrator.coreengine.obfuscated;

import android.location.Location;

import java.io.File;

/**
 * Keeps the locations seen while a drive is being detected in the research GPS file, one
 * "time,latitude,longitude,speed,accuracy,altitude,bearing" line each, which TripManager turns into
 * the trip's preamble when the trip starts. When detection ends without a drive, the file is
 * dropped so that its points never lead another trip.
 */
public class TripRecorderHelper {

    public void recordLocation(LocationSample sample) {
        Location location = sample.getCurrentLocation();
        if (location == null) {
            return;
        }
        String line = location.getTime()
                + "," + location.getLatitude()
                + "," + location.getLongitude()
                + "," + location.getSpeed()
                + "," + location.getAccuracy()
                + "," + location.getAltitude()
                + "," + location.getBearing()
                + "\n";
        FileAccess.preload(new PathRequest(PathResolver.TRIP_PREAMBLE, line).setAppend(true));
    }

    public void setStopRequested(boolean driveDetected) {
        if (!driveDetected) {
            File researchFile = new File(StoragePaths.getResearchGpsFile());
            if (researchFile.exists() && !researchFile.delete()) {
                CoreLogger.logDebug("DDI", "setStopRequested", "Could not delete the research GPS file");
            }
        }
    }
}
