// Stand-in for Play services' GeofencingEvent: reads back the event that the GeofencingClient
// stand-in puts into the geofence PendingIntent's intent (transition, geofence ids, location).
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {

    static final String EXTRA_TRANSITION = "com.google.android.gms.location.geofence.TRANSITION";
    static final String EXTRA_IDS = "com.google.android.gms.location.geofence.IDS";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.geofence.LOCATION";
    static final String EXTRA_ERROR = "com.google.android.gms.location.geofence.ERROR";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> geofences;
    private final Location location;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> geofences, Location location) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.geofences = geofences;
        this.location = location;
    }

    static Intent toIntent(int transition, List<String> ids, Location location) {
        return new Intent()
                .putExtra(EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(EXTRA_IDS, new ArrayList<>(ids))
                .putExtra(EXTRA_LOCATION, location);
    }

    /** Null when the intent carries no geofencing event. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_TRANSITION) || intent.hasExtra(EXTRA_ERROR))) {
            return null;
        }
        List<Geofence> geofences = new ArrayList<>();
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_IDS);
        if (ids != null) {
            synchronized (GeofencingClient.fences) {
                for (String id : ids) {
                    Geofence geofence = GeofencingClient.known.get(id);
                    if (geofence != null) {
                        geofences.add(geofence);
                    }
                }
            }
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR, -1), intent.getIntExtra(EXTRA_TRANSITION, -1),
                geofences, intent.getParcelableExtra(EXTRA_LOCATION));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }

    public Location getTriggeringLocation() {
        return location;
    }
}
