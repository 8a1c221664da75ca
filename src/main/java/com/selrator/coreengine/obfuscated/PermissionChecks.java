/*
 * Static permission and storage checks that express problems as CoreEngineError values. The
 * get...Error methods only build the error, or return null when nothing is wrong. The other
 * methods also act on it: checkLocationPermission can stop recording and publish the error,
 * isActivityPermissionMissing publishes it, and shutdownOnLowStorage publishes and shuts the
 * engine down.
 */
package com.selrator.coreengine.obfuscated;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;

public class PermissionChecks {
    /**
     * Passes true, so a missing permission always stops recording and publishes the error.
     */
    public static boolean isLocationPermissionMissing(){
        return checkLocationPermission(true);
    }

    public static CoreEngineError getLocationPermissionError() {
        // Only fine and background location are checked; either one missing gives error 70001.
        if (!EngineUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, CoreEngineManager.getContext())
                        || !EngineUtils.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, CoreEngineManager.getContext())) {
                CoreLogger.logVerbose(true, "PH", "getLocationPermissionError", "No Location access permission");
                return new CoreEngineError(70001,
                        "Location permission is needed 'always' to operate");
        }
        return null;
    }
    public static void shutdownOnLowStorage(){
        // Nothing is done while the engine is recording; in any other mode the error is published
        // before the engine is shut down.
        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
            return;
        }
        ErrorPublisher.getInstance().publishError(new CoreEngineError(90001,
                "Device is running low on storage"));
            CoreEngineManager.getInstance().shutdownEngine();
    }

    public static boolean isActivityPermissionMissing(Context context) {
        CoreEngineError error = getActivityPermissionError(context);
        if (error != null) {
            ErrorPublisher.getInstance().publishError(error);
            return true;
        }
        return false;
    }

    public static CoreEngineError getActivityPermissionError(Context context) {
        String permission = Manifest.permission.ACTIVITY_RECOGNITION;
        // Below API 29 the permission is not checked at all, so the method returns null there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !EngineUtils.hasPermission(permission, context)) {
            CoreLogger.logInfo(true, "PH", "getActivityPermission", "No ACTIVITY_RECOGNITION permission");
            return new CoreEngineError(70002,
                    "Activity permission required to operate");
        }
        return null;
    }

    public static boolean checkLocationPermission(boolean stopEngineOnFailure) {
        CoreEngineError coreEngineError = getLocationPermissionError();
        if (coreEngineError != null) {
            // The return value reports the missing permission whatever the flag; the flag only
            // decides whether recording is stopped and then the error published.
            if (stopEngineOnFailure) {
                CoreEngineManager.getInstance().stopRecording();
                ErrorPublisher.getInstance().publishError(coreEngineError);
            }
            return true;
        }

        return false;
    }
}
