package com.selrator.coreengine.obfuscated;

public class LocationSpeedUtils {

    public static void computeDerivedFields(LocationFix fix) {
        // Compute distance
        double distance = GeoMath.INSTANCE.haversineDistance(
                fix.getPrevLatitude(), fix.getPrevLongitude(), fix.getLatitude(), fix.getLongitude());
        // The distance runs from the last position to the current one, in metres converted to
        // miles.
        fix.setCalculatedDistance(EngineUtils2.metersToMiles((float) distance));

        // Determine consistency of speed and accuracy
        boolean consistent = isSpeedConsistent(
                fix.getSpeed(), fix.getAccuracy());
        fix.setHasCalculatedAccuracy(consistent);
    }

    public static void updateLocation(LocationFix fix, double latitude, double longitude, float accuracy) {
        // Exactly 0,0 is treated as no fix. The fix and its derived fields are then left
        // unchanged.
        if (latitude == 0.0 && longitude == 0.0) {
            return; // Skip null island
        }
        fix.setPrevLatitude(latitude);
        fix.setPrevLongitude(longitude);
        fix.setHorizontalAccuracyMeters(accuracy);
        computeDerivedFields(fix);
    }

    /**
     * Example: accuracy 30 with speed 27 passes (difference 3), speed 21 fails (both above 20) and
     * speed 10 fails (difference 20).
     */
    public static boolean isSpeedConsistent(float speed, float accuracy) {
        // Accuracy of 20 or less is always accepted
        if (accuracy <= 20f) return true;
        // Both values above 20 are rejected
        if (accuracy > 20f && speed > 20f) return false;
        // Otherwise, accept differences of at most 5
        return Math.abs(speed - accuracy) <= 5f;
    }
}
