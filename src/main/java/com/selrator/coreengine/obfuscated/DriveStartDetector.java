package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStartConfig;

/**
 * This class implements a Drive Start Messenger.  When a sample passes the filter and its
 * speed hits the configured trigger speed, it sends the location in the intent extra.
 */
public class DriveStartDetector extends IntentProvider<LocationSample> {
    private Location lastLocation;

    /**
     * A filter that can suppress drive detection for a sample.
     */
    private final CollisionPredictor stopFilter = new CollisionPredictor();
    /**
     * Constructor.
     *
     * @param context a {@link Context} for the process
     */
    public DriveStartDetector(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        // The extra is null if no sample has triggered detection yet.
        return new Intent(DriveDetectionManager.DRIVE_DETECTION_TRIGGER_ACTION)
                .putExtra("location", lastLocation);
    }

    @Override
    public boolean matches(LocationSample sample) {
        // The config is read again for every sample; when it is missing, no drive is ever
        // detected.
        AutomotiveTripStartConfig startConfig = RemoteConfigUtil.parseEventConfig(
                "automotiveTripStart", AutomotiveTripStartConfig.class);
        float speed = sample.getAdjustedSpeed();
        // All three must hold: the filter does not veto the sample, a config exists, and the
        // adjusted speed reaches the trigger speed.
        if (!stopFilter.shouldStopDriveDetection(sample) && startConfig != null
                && speed >= startConfig.getTriggerSpeedMph()) {
            EngineUtils.storeDeviceLocale(context, sample);
            CoreLogger.logVerbose(true, "DDP", "shouldStopDriveDetection",
                    "Drive Detected!! - Speed : " + sample.getAdjustedSpeed());
            // Kept for the intent extra built in createIntent.
            lastLocation = sample.getCurrentLocation();
            return true;
        }

        return false;
    }
}
