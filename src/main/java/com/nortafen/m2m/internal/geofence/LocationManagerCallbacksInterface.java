package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;

import java.util.List;

import com.google.android.gms.location.GeofencingEvent;

/**
 * A declaration of the callbacks that will be used to communicate events from the Location Manager.
 * Includes location updated, batch fetched, region changed, and geofence triggered.
 */
public interface LocationManagerCallbacksInterface {
    /**
     * Callbacks are invoked from LocationManagerCallbacks under its listeners lock. Exceptions
     * thrown here are logged and swallowed.
     */
    void onBatchFetched(UserLocation location, List<StoreLocation> batch);

    void onLocationChanged(UserLocation location);

    void onRegionChanged(boolean inBoundary, List<StoreLocation> batch, StoreLocation
            closestBatchMember);

    void onGeofenceEvent(UserLocation location, StoreLocation storeLocation, GeofencingEvent
            wrapper);
}
