/*
 * Looks at the first ten location samples offered and reports a false drive when fewer than three
 * of them have a speed of 5 or more. matches collects samples until the tenth, decides once, and
 * then stops collecting for good. On a match it keeps that sample's location, and createIntent
 * attaches it to the false-activity intent.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class FalseDriveDetector extends IntentProvider<LocationSample> {
    private List<LocationSample> recentSamples = new ArrayList<>();
    private boolean collecting = true;
    private Location lastProcessedLocation;

    public FalseDriveDetector(Context context) {
        super(context);
    }

    @Override
    public boolean matches(LocationSample event) {
        if (!collecting || recentSamples.size() > 10) return false;

        recentSamples.add(event);

        if (recentSamples.size() == 10) {
            collecting = false;
            int speedingCount = 0;

            for (LocationSample location : recentSamples) {
                if (location.getSpeed() >= 5) {
                    speedingCount++;
                }
            }

            // Example: speeds 0,2,6,1,0,7,3,0,1,2 give two samples at 5 or more, so the drive is
            // reported as false.
            if (speedingCount < 3) {
                CoreLogger.logDebug("DDMWP", "shouldStopDriveDetectionInternal", "False Drive Detected!!");
                lastProcessedLocation = event.getCurrentLocation();
                return true;
            }
        }
        return false;
    }

    @Override
    public Intent createIntent() {
        return new Intent(DriveDetectionManager.FALSE_ACTIVITY_ACTION)
                .putExtra("last_processed_location", lastProcessedLocation);
    }
}
