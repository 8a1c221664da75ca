package com.nortafen.m2m.internal.geofence;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.nortafen.m2m.internal.data.UserLocation;

/**
 * Hands the fixes of a location update to the location manager's LocationUpdatedHandler.
 */
public class M2MLocationCallBack extends LocationCallback {
    public final Context context;

    public M2MLocationCallBack(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onLocationResult(LocationResult result) {
        for (Location location : result.getLocations()) {
            onLocationReceived(location);
        }
    }

    public void onLocationReceived(Location location) {
        LocationManager.getInstance(context).locationUpdatedHandler.onLocationUpdated(new UserLocation(location));
    }
}
