package com.nortafen.m2m.internal.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's location side: gets the device's fixes (through a LocationUpdateRegistrationHandler),
 * fetches the batch of stores around it and keeps a geofence around each store, plus a boundary
 * geofence around the place of the fetch whose exit fetches the next batch. Geofence events arrive
 * at GeofencingBroadcastReceiver.
 */
public class LocationManager {
    public static final String TAG = "inmarket." + LocationManager.class.getSimpleName();
    public static final String BOUNDARY_ID = "m2m-locations-batch-boundary";
    public static final String SLEEP_KEY = "geofence_normal_sleep";

    /** A single fix, when asked for with requestLocation. */
    public interface LocationCallback {
        void onLocation(Location location);
    }

    /** The last fix of the device, as kept in the persistent state. */
    public class LocationCache {
        public UserLocation getLastLocation() {
            return persistentState.getLastUserLocation();
        }
    }

    /** Fetches the stores around a location and registers their geofences. */
    public class LocationFetcher {
        public void fetchLocations(final UserLocation location) {
            if (location == null) {
                return;
            }
            final GetLocationsNetTask task = new GetLocationsNetTask();
            task.location = location;
            task.setSuccessListener(() -> post(() -> onLocationsFetched(location, task.stores)));
            ExecutorUtil.executeNetTask(task);
        }
    }

    public static LocationManager instance;

    public final Context context;
    public AnalyticsManager analyticsManager;
    public final LocationManagerState persistentState;
    public LocationUpdateRegistrationHandler registrationHandler;
    public final LocationFetcher locationFetcher = new LocationFetcher();
    public final LocationCache locationCache = new LocationCache();
    public final LocationUpdatedHandler locationUpdatedHandler;
    public final List<Geofence> triggeredGeofences = new CopyOnWriteArrayList<>();
    public final Handler handler;

    public LocationManager(Context context) {
        this.context = context.getApplicationContext();
        persistentState = LocationManagerState.getInstance(this.context);
        locationUpdatedHandler = new LocationUpdatedHandler(this.context, this);
        HandlerThread thread = new HandlerThread("m2m-location");
        thread.start();
        handler = new Handler(thread.getLooper());
        registrationHandler = configuredRegistrationHandler();
    }

    /** The handler the geofence config asks for: the alarm loop or the fused provider's updates. */
    public LocationUpdateRegistrationHandler configuredRegistrationHandler() {
        return GeofenceConfig.create(context).alarmsOverLocationUpdate
                ? new AlarmLocationUpdateRegHandler(context, this)
                : new FusedApiLocationUpdateRegHandler(context, this);
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
            ComponentManager.instance.getOrCreateAppComponent(context).inject(instance);
        }
        return instance;
    }

    /**
     * Starts the location fixes with the handler the geofence config asks for (alarms or the fused
     * provider's updates); a handler of the other kind is stopped first.
     */
    public static void startLocationFixService(Context context) {
        final LocationManager lm = getInstance(context);
        lm.post(() -> {
            LocationUpdateRegistrationHandler wanted = lm.configuredRegistrationHandler();
            if (lm.registrationHandler.getClass() != wanted.getClass()) {
                lm.registrationHandler.cancelLocationUpdates();
            }
            lm.registrationHandler = wanted;
            lm.recordEvent("startLocationFixService with " + wanted.getClass().getSimpleName());
            wanted.registerForLocationUpdates();
        });
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void recordEvent(String event) {
        Log.i.debug(TAG, "event: " + event);
    }

    public List<Geofence> getTriggeredGeofences() {
        return triggeredGeofences;
    }

    public void setNormalSleep(Context context, int seconds) {
        context.getSharedPreferences("inmarket.geofencing", Context.MODE_PRIVATE).edit()
                .putInt(SLEEP_KEY, seconds).apply();
    }

    public long getNormalSleep(Context context) {
        return context.getSharedPreferences("inmarket.geofencing", Context.MODE_PRIVATE).getInt(SLEEP_KEY, 30);
    }

    /** One fix within the config's accuracy and timeout. */
    public void requestLocation(Context context, LocationCallback callback) {
        GeofenceConfig config = GeofenceConfig.create(context.getApplicationContext());
        requestLocation(context, config.desiredAccuracyTimeout, config.desiredAccuracy, callback);
    }

    /**
     * Hands the callback the first fix whose accuracy (in meters) is within desiredAccuracy feet,
     * or, after timeoutSeconds, the best fix seen or the last known one; with no fix at all, nothing.
     */
    public void requestLocation(Context context, int timeoutSeconds, int desiredAccuracy, final LocationCallback callback) {
        final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        final double wantedMeters = LocationUtil.feetToMeters(desiredAccuracy);
        final Location[] best = new Location[1];
        final boolean[] done = new boolean[1];
        final com.google.android.gms.location.LocationCallback updates = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Location location = result.getLastLocation();
                if (location == null || done[0]) {
                    return;
                }
                if (best[0] == null || location.getAccuracy() < best[0].getAccuracy()) {
                    best[0] = location;
                }
                if (location.getAccuracy() <= wantedMeters) {
                    done[0] = true;
                    client.removeLocationUpdates(this);
                    callback.onLocation(location);
                }
            }
        };
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(1000);
        client.requestLocationUpdates(request, updates, handler.getLooper());
        handler.postDelayed(() -> {
            if (done[0]) {
                return;
            }
            done[0] = true;
            client.removeLocationUpdates(updates);
            if (best[0] != null) {
                callback.onLocation(best[0]);
            } else {
                client.getLastLocation().addOnSuccessListener(last -> {
                    if (last != null) {
                        callback.onLocation(last);
                    }
                });
            }
        }, timeoutSeconds * 1000L);
    }

    /** The store of the last batch nearest the last user location. */
    public StoreLocation getClosestLocation() {
        return findClosestLocation(context, persistentState.getLastUserLocation());
    }

    public StoreLocation findClosestLocation(Context context, UserLocation location) {
        ArrayList<StoreLocation> batch = persistentState.getLastNetworkRequestedBatch();
        if (location == null || batch.isEmpty()) {
            return null;
        }
        LocationUtil.sortByDistance(batch, location);
        return batch.get(0);
    }

    public void onLocationsFetched(UserLocation location, List<StoreLocation> stores) {
        persistentState.setLastNetworkRequestedBatch(new ArrayList<>(stores))
                .setLastSuccessfulLocationsRequestedAt(location)
                .setLastSuccessfulLocationsRequestTime(System.currentTimeMillis())
                .save();
        LocationManagerCallbacks.notifyBatchFetched(location, stores);
        resetGeofences(context, location);
    }

    /**
     * Replaces the registered geofences with one per store of the last batch (expiring after the
     * config's geofenceExpiryInterval seconds, never when it is 0 or less) and the boundary
     * geofence around the location.
     */
    public void resetGeofences(Context appContext, UserLocation location) {
        GeofenceConfig config = GeofenceConfig.create(appContext);
        PendingIntent pendingIntent = getGeofencePendingIntent(appContext);
        com.google.android.gms.location.GeofencingClient client = LocationServices.getGeofencingClient(appContext);
        client.removeGeofences(pendingIntent);
        triggeredGeofences.clear();

        int transitions = Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT
                | (config.dwellTime > 0 ? Geofence.GEOFENCE_TRANSITION_DWELL : 0);
        long expiry = config.geofenceExpiryInterval > 0 ? config.geofenceExpiryInterval * 1000L : Geofence.NEVER_EXPIRE;
        List<Geofence> geofences = new ArrayList<>();
        for (StoreLocation store : persistentState.getLastNetworkRequestedBatch()) {
            geofences.add(new Geofence.Builder()
                    .setRequestId(String.valueOf(store.getLocationId()))
                    .setCircularRegion(store.getLatitude(), store.getLongitude(), store.getRadius())
                    .setTransitionTypes(transitions)
                    .setLoiteringDelay(Math.max(config.dwellTime, 0) * 1000)
                    .setExpirationDuration(expiry)
                    .build());
        }
        if (location != null && config.boundaryRegionRadius > 0) {
            geofences.add(new Geofence.Builder()
                    .setRequestId(BOUNDARY_ID)
                    .setCircularRegion(location.getLatitude(), location.getLongitude(), config.boundaryRegionRadius)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .build());
        }
        if (geofences.isEmpty()) {
            return;
        }
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofences(geofences)
                .build();
        client.addGeofences(request, pendingIntent);
        recordEvent("registered " + geofences.size() + " geofences");
    }

    public PendingIntent getGeofencePendingIntent(Context context) {
        Intent intent = new Intent(context, GeofencingBroadcastReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        return PendingIntent.getBroadcast(context, GeofencingBroadcastReceiver.class.hashCode(), intent, flags);
    }
}
