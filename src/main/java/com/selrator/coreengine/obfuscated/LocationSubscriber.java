/*
 * Base for components that consume location samples. start() first passes the source's current
 * trip sample through the same check as live updates, then registers with SensorDataReceiver and
 * calls onStart; stop() unregisters and calls onStop. Subclasses choose through shouldProcess
 * whether unusable samples are dropped.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class LocationSubscriber {

    private final List<TripSummary2> observers = new ArrayList<>();
    protected final ProcessingContext source;
    private LocationUpdateManager.LocationUpdateListener locationListener = new LocationUpdateManager.LocationUpdateListener() {
        @Override
        public void onLocationUpdate(LocationSample currentLocation) {
            // A sample reaches handleLocationUpdate when shouldProcess is false or the sample is
            // usable, so unusable samples are dropped only while shouldProcess returns true.
            if (!shouldProcess() || currentLocation.isUsable()) {
                handleLocationUpdate(currentLocation);
            }
        }
    };
    protected String sourceName;

    protected final Context context;

    public LocationSubscriber(ProcessingContext source, String sourceName, Context context) {
        this.source = source;
        this.sourceName = sourceName;
        this.context = context;
    }

    public abstract boolean shouldProcess();

    public abstract void handleLocationUpdate(LocationSample l);

    public void clearObservers() {
        if (observers.size() > 0) {
            observers.clear();
        }
    }

    /**
     * Returns the live list rather than a copy, so changes by callers affect this subscriber's
     * observers.
     */
    public List<TripSummary2> getObservers() {
        return this.observers;
    }

    public void start() {
        LocationSample currentTrip = source.getCurrentTrip();
        if (currentTrip != null) {
            locationListener.onLocationUpdate(currentTrip);
        }
        SensorDataReceiver.getInstance(context).addLocationUpdateListener(locationListener);
        onStart();
    }

    public void stop() {
        SensorDataReceiver.getInstance(context).removeLocationUpdateListener(locationListener);
        onStop();
    }

    public void addObserver(TripSummary2 observer) {
        this.observers.add(observer);
    }

    public abstract void onStart();

    public abstract void onStop();
}
