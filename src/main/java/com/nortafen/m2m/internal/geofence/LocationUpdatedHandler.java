package com.nortafen.m2m.internal.geofence;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.LocationLogger;
import com.nortafen.m2m.internal.util.LocationUtil;

/**
 * Takes each new fix of the device: keeps it as the last user location, adds it to the location
 * log, tells the location listeners, and fetches a new batch of stores (with their geofences) when
 * there is none yet or the device moved further than minDistanceBeforeUpdate from where the last
 * batch was fetched.
 */
public class LocationUpdatedHandler {
    public static final String TAG = "inmarket." + LocationUpdatedHandler.class.getSimpleName();

    public final Context context;
    public final LocationManager locationManager;
    public AnalyticsManager analyticsManager;

    public LocationUpdatedHandler(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    public void onLocationUpdated(UserLocation location) {
        if (analyticsManager == null) {
            ComponentManager.instance.getOrCreateAppComponent(context).inject(this);
        }
        analyticsManager.logEvent("location_updated");
        Log.i.debug(TAG, "onLocationUpdated() - " + location);
        LocationManagerState state = locationManager.persistentState;
        state.setLastUserLocation(location).save();
        LocationLogger.getInstance(context).addLocation(location);
        LocationManagerCallbacks.notifyLocationChanged(location);

        UserLocation fetchedAt = state.getLastSuccessfulLocationsRequestedAt();
        GeofenceConfig config = GeofenceConfig.create(context);
        if (fetchedAt == null || LocationUtil.distanceBetween(fetchedAt, location) > config.minDistanceBeforeUpdate) {
            locationManager.locationFetcher.fetchLocations(location);
        }
    }
}
