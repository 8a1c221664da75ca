/*
 * Holds the geofencing and location-update tuning values as plain fields, loaded from and saved to
 * the SharedPreferences file "inmarket.geofencing". create binds a Context and loads at once;
 * callers change fields directly and call save to persist them. The first load on a device
 * generates and saves a random notification secret, so that value stays stable on later loads.
 * hashCode folds the saved values into one number, which lets callers tell whether a configuration
 * has changed.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.UUID;

/**
 * Each field has a hard-coded default in load that applies when its key is not stored.
 */
public class GeofenceConfig {

    // dwell time for geofence regions
    public int dwellTime;

    // sleep interval in seconds
    public int sleepSeconds;

    // range in feet to treat stores as top opportunities
    public int topOppRange;

    // desired parameters for location data fixes
    public int desiredAccuracy;
    public int desiredAccuracyTimeout;

    // notification secret
    public String notificationSecret;

    // priority used when requesting location updates
    public int locationUpdatePriority;

    public int minDistanceBeforeUpdate;

    public int smallestDisplacementForLocationUpdate;

    // geofence expiration interval
    public int geofenceExpiryInterval;

    // radius of the boundary region
    public int boundaryRegionRadius;

    // enables location exits
    public boolean locationExitsEnabled;

    /**
     * Used by load and save to reach the preferences file, so it must be set before either runs.
     */
    public Context context;

    /**
     * Private, so every instance is built through create and always has a context.
     */
    private GeofenceConfig() {
    }

    /**
     * Returns a new, freshly loaded object on each call; nothing is cached between calls.
     */
    public synchronized static GeofenceConfig create(final Context context) {
        GeofenceConfig result = new GeofenceConfig();
        result.context = context;
        result.load();
        return result;
    }

    // fastest location update interval
    public int locationUpdateFastestInterval;

    // flag that enables location refresh with accuracy check
    public boolean locationRefreshAccuracyCheckEnabled;

    // prefer alarms over location updates
    public boolean alarmsOverLocationUpdate;

    // speed bounds filter parameters
    public int speedBoundsFlags;

    // upper bound in m/s
    public double speedBoundsUpper;
    // lower bound in m/s
    public double speedBoundsLower;
    // tolerance for updates with no movement
    public int noMovementTolerance;
    public int unusedFieldPlaceholder;

    /**
     * Overwrites every field from storage, so any unsaved field changes are lost when this is
     * called.
     */
    public synchronized void load() {

        final SharedPreferences sharedPreferences = context.getSharedPreferences("inmarket.geofencing", Context.MODE_PRIVATE);

        this.sleepSeconds = sharedPreferences.getInt("sleepSeconds", 30);

        // The topOppRange and desiredAccuracy defaults are converted by LocationUtil from metre
        // values into the feet these fields hold.
        this.topOppRange = sharedPreferences.getInt("topOppRange", (int) LocationUtil.metersToFeet(300.0));

        this.desiredAccuracy = sharedPreferences.getInt("desiredAccuracy", (int) LocationUtil.metersToFeet(100.0));
        this.desiredAccuracyTimeout = sharedPreferences.getInt("desiredAccuracyTimeout", 10);

        // The default is a new random UUID on each load, so the value is stable only once it has
        // been written.
        this.notificationSecret = sharedPreferences.getString("notificationSecret", UUID.randomUUID().toString());

        // This value is used only as the fallback when the key is not stored.
        this.locationUpdatePriority = sharedPreferences.getInt("locationUpdatePriority", 102);

        this.minDistanceBeforeUpdate = sharedPreferences.getInt("minDistanceBeforeUpdate", 1000);

        this.smallestDisplacementForLocationUpdate = sharedPreferences.getInt("smallestDisplacementForLocationUpdate", 0);

        this.geofenceExpiryInterval = sharedPreferences.getInt("geofenceExpiryInterval", 3600);

        this.dwellTime = sharedPreferences.getInt("dwellTime", 0);

        this.boundaryRegionRadius = sharedPreferences.getInt("boundaryRegionRadius", 500);

        this.locationExitsEnabled = sharedPreferences.getBoolean("locationExitsEnabled", false);

        this.locationUpdateFastestInterval = sharedPreferences.getInt("locationUpdateFastestInterval", 0);

        this.locationRefreshAccuracyCheckEnabled = sharedPreferences.getBoolean("locationRefreshAccuracyCheckEnabled", false);

        this.alarmsOverLocationUpdate = sharedPreferences.getBoolean("alarmsOverLocationUpdate", true);

        this.speedBoundsFlags = sharedPreferences.getInt("speedBoundsFlags", 0);

        // The speed bounds are stored as floats and widened to double here, so values read back
        // carry float precision.
        this.speedBoundsUpper = sharedPreferences.getFloat("speedBoundsUpper", (float) LocationUtil.toMetersPerSecond(25));

        this.speedBoundsLower = sharedPreferences.getFloat("speedBoundsLower", (float) LocationUtil.toMetersPerSecond(5));

        this.noMovementTolerance = sharedPreferences.getInt("noMovementTolerance", 0);


        // Triggers on the first load, when the secret key is absent. Saving then writes the
        // generated secret together with all other defaults, and later loads return the same
        // secret.
        if (!sharedPreferences.contains("notificationSecret")) {
            save();
        }
    }

    /**
     * Fields are staged on one editor and applied together by a single synchronous commit.
     */
    public synchronized void save() {
        final SharedPreferences.Editor editor = context.getSharedPreferences("inmarket.geofencing", Context.MODE_PRIVATE).edit();

        editor.putInt("sleepSeconds", this.sleepSeconds);

        editor.putInt("dwellTime", this.dwellTime);

        editor.putInt("topOppRange", this.topOppRange);

        editor.putInt("locationUpdatePriority", this.locationUpdatePriority);

        editor.putInt("minDistanceBeforeUpdate", this.minDistanceBeforeUpdate);

        editor.putInt("geofenceExpiryInterval", this.geofenceExpiryInterval);

        editor.putString("notificationSecret", this.notificationSecret);

        editor.putInt("boundaryRegionRadius", this.boundaryRegionRadius);

        editor.putBoolean("locationExitsEnabled", this.locationExitsEnabled);

        editor.putInt("locationUpdateFastestInterval", this.locationUpdateFastestInterval);

        editor.putBoolean("locationRefreshAccuracyCheckEnabled", this.locationRefreshAccuracyCheckEnabled);

        editor.putBoolean("alarmsOverLocationUpdate", this.alarmsOverLocationUpdate);

        editor.putInt("smallestDisplacementForLocationUpdate", this.smallestDisplacementForLocationUpdate);

        editor.putInt("speedBoundsFlags", this.speedBoundsFlags);

        editor.putFloat("speedBoundsUpper", (float) this.speedBoundsUpper);

        editor.putFloat("speedBoundsLower", (float) this.speedBoundsLower);

        editor.putInt("noMovementTolerance", this.noMovementTolerance);

        editor.commit();
    }

    /**
     * Covers exactly the fields that save writes. Values are joined with no separator, so
     * different configurations can produce the same string. For example, sleepSeconds 1 with
     * dwellTime 23 gives "123…", as does 12 with 3.
     */
    @Override
    public int hashCode() {

        StringBuilder toHashBuilder = new StringBuilder();

        toHashBuilder.append(String.valueOf(sleepSeconds));
        toHashBuilder.append(String.valueOf(dwellTime));
        toHashBuilder.append(String.valueOf(topOppRange));
        toHashBuilder.append(String.valueOf(locationUpdatePriority));
        toHashBuilder.append(String.valueOf(minDistanceBeforeUpdate));
        toHashBuilder.append(String.valueOf(smallestDisplacementForLocationUpdate));
        toHashBuilder.append(String.valueOf(geofenceExpiryInterval));
        toHashBuilder.append(notificationSecret);
        toHashBuilder.append(String.valueOf(boundaryRegionRadius));
        toHashBuilder.append(String.valueOf(locationExitsEnabled));
        toHashBuilder.append(String.valueOf(locationUpdateFastestInterval));
        toHashBuilder.append(String.valueOf(locationRefreshAccuracyCheckEnabled));
        toHashBuilder.append(String.valueOf(alarmsOverLocationUpdate));
        toHashBuilder.append(String.valueOf(speedBoundsFlags));
        toHashBuilder.append(String.valueOf(speedBoundsUpper));
        toHashBuilder.append(String.valueOf(speedBoundsLower));
        toHashBuilder.append(String.valueOf(noMovementTolerance));


        String hashCodeString = toHashBuilder.toString();
        // Logs the hash on every call.
        Log.e("GeofenceConfig", "hashCode = " + hashCodeString.hashCode());


        return hashCodeString.hashCode();
    }
}
