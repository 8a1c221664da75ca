// Stand-in for Play services' geofencing client (Play services is not on these machines). It keeps
// the added geofences, follows the device's position through Android's LocationManager and, when a
// fix crosses a geofence's circle, sends that geofence's PendingIntent the entry or exit event that
// GeofencingEvent (also a stand-in) reads back. With INITIAL_TRIGGER_ENTER, geofences added around the
// last fix tell of their entry at once.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {

    /** A geofence as added, with where to send its events and whether the device is inside. */
    static final class Fence {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        boolean inside;

        Fence(Geofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
        }
    }

    static final Map<String, Fence> fences = new LinkedHashMap<>();
    /** Every geofence ever added, by request id, so that an event can name a removed one. */
    static final Map<String, Geofence> known = new HashMap<>();

    private static LocationListener listener;
    /** The location manager the listener hears, that of the application that added geofences last. */
    private static LocationManager listenedTo;

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (fences) {
            for (Geofence geofence : request.getGeofences()) {
                fences.put(geofence.getRequestId(), new Fence(geofence, pendingIntent));
                known.put(geofence.getRequestId(), geofence);
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (listenedTo != manager) {
                listenedTo = manager;
                listener = this::onLocation;
                for (String provider : manager.getProviders(true)) {
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
                    }
                }
            }
        }
        // Play services tells of the geofences that the device is already inside at once for this trigger,
        // by the last fix it has
        if ((request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
            Task<Location> lastFix = new FusedLocationProviderClient(context).getLastLocation();
            if (lastFix.isSuccessful() && lastFix.getResult() != null) {
                onLocation(lastFix.getResult());
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (fences) {
            fences.values().removeIf(fence -> fence.pendingIntent.equals(pendingIntent));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (fences) {
            fences.keySet().removeAll(requestIds);
        }
        return Tasks.forResult(null);
    }

    private void onLocation(Location location) {
        Map<PendingIntent, List<String>> entered = new LinkedHashMap<>();
        Map<PendingIntent, List<String>> exited = new LinkedHashMap<>();
        synchronized (fences) {
            for (Iterator<Fence> it = fences.values().iterator(); it.hasNext(); ) {
                Fence fence = it.next();
                Geofence g = fence.geofence;
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        g.getLatitude(), g.getLongitude(), distance);
                boolean inside = distance[0] <= g.getRadius();
                if (inside == fence.inside) {
                    continue;
                }
                fence.inside = inside;
                int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                if ((g.getTransitionTypes() & transition) != 0) {
                    (inside ? entered : exited).computeIfAbsent(fence.pendingIntent, k -> new ArrayList<>())
                            .add(g.getRequestId());
                }
            }
        }
        send(entered, Geofence.GEOFENCE_TRANSITION_ENTER, location);
        send(exited, Geofence.GEOFENCE_TRANSITION_EXIT, location);
    }

    private void send(Map<PendingIntent, List<String>> events, int transition, Location location) {
        for (Map.Entry<PendingIntent, List<String>> event : events.entrySet()) {
            Intent fillIn = GeofencingEvent.toIntent(transition, event.getValue(), location);
            try {
                event.getKey().send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                removeGeofences(event.getKey());
            }
        }
    }
}
