/*
 * Decides from activity-recognition results when drive detection should stop. Each accepted still,
 * running, on-foot or walking result with confidence of at least 60 adds one to a count and its
 * confidence to a running sum. matches returns true once at least three such results are counted
 * and their integer average confidence reaches 80. Results that arrive sooner than the configured
 * interval after the last accepted one are ignored.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class ActivityRecognitionHandler extends IntentProvider<ActivityRecognitionResult> {
    private int drivingCount = 0, stillCount = 0;
    private long lastUpdateTime = 0;

    public ActivityRecognitionHandler(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        return new Intent(DriveDetectionManager.FALSE_ACTIVITY_ACTION);
    }

    @Override
    public boolean matches(ActivityRecognitionResult arr) {
        int activity = arr.getMostProbableActivity().getType();
        int confidence = arr.getMostProbableActivity().getConfidence();
        String NDAP = "NDAP";
        long threshold = EngineConstants.IntervalConstants.intervalMs;
        // lastUpdateTime starts at 0, so the first result passes whenever its time is at least the
        // threshold, and dropped results do not move lastUpdateTime.
        if ((arr.getTime() - lastUpdateTime) < threshold) {
            CoreLogger.logDebug(NDAP, "Ignoring early activity update, time diff = " + (arr.getTime() - lastUpdateTime) + " Update interval threshold = " + threshold);
            return false;
        }
        lastUpdateTime = arr.getTime();

        switch (activity) {
            case DetectedActivity.STILL:
            case DetectedActivity.RUNNING:
            case DetectedActivity.ON_FOOT:
            case DetectedActivity.WALKING:
                CoreLogger.logDebug(NDAP, "Activity type and confidence " + activity + " : " + confidence);
                if (confidence >= 60) {
                    stillCount++;
                    drivingCount += confidence;
                    if (stillCount >= 3) {
                        // Integer division: confidences 70, 90 and 85 give 245 / 3 = 81, which
                        // stops detection, while 60, 70 and 90 give 220 / 3 = 73 and keep it
                        // running.
                        int avgVal = (drivingCount / stillCount);
                        if (avgVal >= 80) {
                            CoreLogger.logVerbose(true, NDAP, "shouldStopDriveDetection", "Stopping drive detection as the average confidence of " + stillCount + " non driving activity is " + avgVal);
                            return true;
                        }
                    }
                }
            // The cases above fall through to here whenever their thresholds are not met, so every
            // other outcome returns false.
            default:
                return false;
        }
    }
}
