package app.location4;

import android.location.Location;

import com.ixtaren.api.FoursquareLocation;

import org.jetbrains.annotations.NotNull;

public final class GeoDistance {
    @NotNull
    public static final GeoDistance INSTANCE = new GeoDistance();

    public static final double euclideanDistance(double x1, double y1, double x2, double y2) {
        // Planar distance in the units of the inputs, with no curvature.
        return Math.sqrt(Math.pow(x2 - x1, 2.0d) + Math.pow(y2 - y1, 2.0d));
    }

    // Great-circle distance in meters
    public static final double haversineDistance(double lat1, double lng1, double lat2, double lng2) {
        // r is in kilometres; the final factor of 1000 turns the result into meters.
        double r = 6378.137d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lng2 - lng1);
        double a = (Math.sin(dLat / (double) 2) * Math.sin(dLat / (double) 2)) + (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / (double) 2) * Math.sin(dLon / (double) 2));
        double c = (double) 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (((r*c)*1000.0d));
    }

    public static final float distanceMeters(FoursquareLocation foursquareLocation1, FoursquareLocation foursquareLocation2) {
        if (!(foursquareLocation1 == null || foursquareLocation2 == null)) {
            float[] results = new float[1];
            Location.distanceBetween(foursquareLocation1.getLat(), foursquareLocation1.getLng(), foursquareLocation2.getLat(), foursquareLocation2.getLng(), results);
            return results[0];
        }
        // Either location null returns 0, the same as two identical points.
        return 0.0f;
    }
}
