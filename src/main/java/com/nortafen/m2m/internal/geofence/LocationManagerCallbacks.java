/*
 * Fans LocationManager events out to a static, process-wide list of
 * LocationManagerCallbacksInterface listeners. Each notify method locks the list while iterating,
 * so code that locks the same list to add or remove listeners waits until the round finishes. An
 * exception from one listener is logged and skips only that listener. The instance methods are
 * empty, so a subclass can override just the callbacks it needs.
 */
package com.nortafen.m2m.internal.geofence;

import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.GeofencingEvent;

/**
 * Keeps the registered location listeners and forwards location events to each of them.
 */
public class LocationManagerCallbacks implements LocationManagerCallbacksInterface {
    public static final String TAG = "LocationManagerCallbacks";

    /**
     * Shared by all notify methods; changes should synchronize on this list, matching how the
     * notify methods lock it.
     */
    public static List<LocationManagerCallbacksInterface> listeners = new ArrayList<>();

    /**
     * Wraps location in one new UserLocation passed to every listener, while storeLocation and the
     * event are handed over as given; storeLocation is null when onReceive found no closest store.
     */
    public static void notifyGeofenceEvent(UserLocation location, StoreLocation storeLocation, GeofencingEvent wrapper) {
        UserLocation finalLocation = new UserLocation(location);
        synchronized (listeners) {
            for (LocationManagerCallbacksInterface lmci : listeners) {
                try {
                    lmci.onGeofenceEvent(finalLocation, storeLocation, wrapper);
                } catch (Exception e) {
                    Log.instance.exception(TAG, "Exception", e);
                }
            }
        }
    }

    public static void notifyRegionChanged(boolean b, List<StoreLocation> units, StoreLocation mostProximateGeofence) {
        synchronized (LocationManagerCallbacks.listeners) {
            for (LocationManagerCallbacksInterface lmci : LocationManagerCallbacks.listeners) {
                try {
                    lmci.onRegionChanged(b, units, mostProximateGeofence);
                } catch (Exception e) {
                    Log.instance.exception(TAG, "Exception", e);
                }
            }
        }
    }

    /**
     * Listeners share one new ArrayList built from batch, so a listener that changes it affects
     * later listeners but not the caller's list.
     */
    public static void notifyBatchFetched(UserLocation location, List<StoreLocation> batch) {
        UserLocation finalLocation = new UserLocation(location);
        List<StoreLocation> finalBatch = new ArrayList<>(batch);
        synchronized (listeners) {
            for (LocationManagerCallbacksInterface lmci : listeners) {
                try {
                    lmci.onBatchFetched(finalLocation, finalBatch);
                } catch (Exception e) {
                    Log.instance.exception(TAG, "Exception", e);
                }
            }
        }
    }

    /**
     * Unlike the geofence and batch notifiers, the location goes to listeners as given, with no
     * new wrapper.
     */
    public static void notifyLocationChanged(UserLocation location) {
        synchronized (listeners) {
            for (LocationManagerCallbacksInterface lmci : listeners) {
                try {
                    lmci.onLocationChanged(location);
                } catch (Exception e) {
                    Log.instance.exception(TAG, "Exception", e);
                }
            }
        }
    }

    @Override
    public void onBatchFetched(UserLocation location, List<StoreLocation> batch) {
    }

    @Override
    public void onLocationChanged(UserLocation loc) {
    }

    @Override
    public void onRegionChanged(boolean inBoundary, List<StoreLocation> batch, StoreLocation
            closestBatchMember) {
    }

    @Override
    public void onGeofenceEvent(UserLocation loc, StoreLocation closest, GeofencingEvent geofencingEvent) {
    }
}
