package com.nortafen.m2m.internal.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;

import com.nortafen.m2m.R;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;

import java.util.Collections;
import java.util.List;

import androidx.core.content.ContextCompat;

public final class LocationUtil {
    public static final String TAG = "inmarket." + LocationUtil.class.getSimpleName();

    private LocationUtil() {
    }

    /**
     * 1 ft is exactly 0.3048 m, e.g. 100 ft gives 30.48 m.
     */
    public static double feetToMeters(double feet) {
        return feet*0.3048;
    }

    public static double metersToFeet(double meters) {
        return meters/0.3048;
    }

    /*
        Distance between two points using the Haversine formula, in meters
    */
    public static double distanceBetween(UserLocation loc1, UserLocation loc2) {
        // Inputs are in degrees. The radius is in miles and 1609 converts to meters: one degree of
        // latitude gives about 111171 m.
        double R = 3958.75; // radius of earth in miles
        double latDistance = Math.toRadians(loc2.getLatitude()- loc1.getLatitude());
        double lonDistance = Math.toRadians(loc2.getLongitude() - loc1.getLongitude());
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(loc1.getLatitude())) * Math.cos(Math.toRadians(loc2.getLatitude()))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double meters = c * R * 1609.0;
        return meters;
    }

    /**
     * Same formula as distanceBetween and haversineMeters; changes must be kept in step across all
     * three.
     */
    public static double distanceToStore(UserLocation loc1, StoreLocation store) {

        double R = 3958.75; // radius of earth in miles
        double latDistance = Math.toRadians(store.getLatitude() - loc1.getLatitude());
        double lonDistance = Math.toRadians(store.getLongitude() - loc1.getLongitude());
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(loc1.getLatitude())) * Math.cos(Math.toRadians(store.getLatitude()))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double meters = c * R * 1609.0;
        return meters;
    }


    public static String getMessageForCode(Context ctx, int geofirePositionStatus) {
        Resources res = ctx.getResources();
        // Only 1000 to 1002 have their own message; any other code gets the default string.
        switch (geofirePositionStatus) {
            case 1000:
                return res.getString(R.string.a);
            case 1001:
                return res.getString(R.string.b);
            case 1002:
                return res.getString(R.string.c);
            default:
                return res.getString(R.string.h);
        }
    }


    /**
     *
     * @param context App application context
     * @return "always" - background location permission granted
     * "whenInUse" - only coarse (foreground) location permission granted
     * "notDetermined" - no location permission granted
     */
    public static String getLocationPermissionStatus(Context context) {
        String status;
        // Background permission is checked first, so it wins over a foreground grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            status = "always";
        } else {
            // Only ACCESS_COARSE_LOCATION is checked here; a grant of only ACCESS_FINE_LOCATION
            // yields "notDetermined".
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                status = "whenInUse";
            } else {
                status = "notDetermined";
            }
        }
        return status;
    }

    public static Boolean isLocationEnabled2(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // LocationManager.isLocationEnabled exists from API 28.
        return locationManager.isLocationEnabled();
    }

    public static int compareDistance(UserLocation loc, StoreLocation s1, StoreLocation s2) {
        // Negative when s1 is nearer, zero only when both distances are equal.
        return Double.compare(LocationUtil.distanceToStore(loc, s1), LocationUtil.distanceToStore(loc,s2));
    }

    /**
     * 1 mph is exactly 0.44704 m/s, e.g. 10 m/s gives about 22.37 mph.
     */
    public static double toMph(double mps) { return mps/0.44704;}

    public static double toMetersPerSecond(int mph) {return mph*0.44704;}

    public static void sortByDistance(List<StoreLocation> storeLocationList, final UserLocation location) {
        // Sorts in place, nearest first; Collections.sort is stable, so stores at equal distance
        // keep their input order.
        Collections.sort(storeLocationList, (s1, s2) -> LocationUtil.compareDistance(location,s1,s2));
    }

    public static double haversineMeters(UserLocation startLoc, UserLocation endLoc) {
        double R = 3958.75; // radius of earth in miles
        double latDistance = Math.toRadians(endLoc.getLatitude()- startLoc.getLatitude());
        double lonDistance = Math.toRadians(endLoc.getLongitude() - startLoc.getLongitude());
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(startLoc.getLatitude())) * Math.cos(Math.toRadians(endLoc.getLatitude()))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double meters = c * R * 1609.0;
        return meters;
    }
}
