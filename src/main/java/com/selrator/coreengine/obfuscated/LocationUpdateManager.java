/*
 * Keeps one shared manager that starts the real or simulated location feed when its first listener
 * registers, and stops it when the last one leaves. Each raw Location from the sensor callback is
 * wrapped in a LocationSample built with the previous raw fix. The sample goes to every listener
 * in registration order under the instance lock. When location recording is enabled, samples are
 * buffered and handed to DrivingDataLogger in batches. Removing the last listener flushes the
 * buffer and clears the singleton, so the next getInstance creates a fresh manager. Sensor errors
 * are forwarded to ErrorPublisher as CoreEngineError values.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.Location;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a registry for location updates and notifies all the registered listeners on location updates.
 */
public class LocationUpdateManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed manager.
     */
    private static volatile LocationUpdateManager instance;
    private final Context context;
    private final List<LocationUpdateListener> listeners = new ArrayList<>();
    /**
     * Samples waiting to be handed to DrivingDataLogger. The buffer fills only while location
     * recording is enabled.
     */
    private final List<LocationSample> pendingUpdates = new ArrayList<>();
    private SimulatedLocationProvider mockProvider;
    /**
     * Raw fix from the previous push, passed into the next LocationSample. It is null at first and
     * after the last listener leaves, so the first sample of a session has no predecessor.
     */
    private Location lastLocation;

    private LocationUpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the call that creates the instance is kept. Later contexts are ignored
     * until unregisterListener resets the instance.
     */
    public static LocationUpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationUpdateManager.class) {
                if (instance == null) instance = new LocationUpdateManager(context);
            }
        }
        return instance;
    }

    private final ISensorListener<Location> sensorListener =
            new ISensorListener<Location>() {
                @Override
                public void onSensorUpdate(Location location) {
                    // Null fixes are dropped here, before pushLocationUpdate runs.
                    if (location != null) {
                        pushLocationUpdate(location);
                    }
                }

                @Override
                public void onSensorError(SensorError errorInfo) {
                    CoreLogger.logDebug("LD_MGR", "onSensorError", String.valueOf(errorInfo.getErrorCode()));
                    int errorCode = errorInfo.getErrorCode();
                    int PERMISSION_REQUIRED = 220100;
                    // Code 220100 is republished as code 70001 with the description cast to
                    // String, so a null stays null. Other errors keep their code and use
                    // String.valueOf, which turns a missing description into the text "null".
                    if (PERMISSION_REQUIRED == errorCode) {
                        ErrorPublisher.getInstance().publishError(
                                new CoreEngineError(70001, (String) errorInfo.getAdditionalInfo().get("LocalizedDescription")));
                    } else {
                        ErrorPublisher.getInstance().publishError(
                                new CoreEngineError(errorInfo.getErrorCode(), String.valueOf(errorInfo.getAdditionalInfo().get("LocalizedDescription"))));
                    }
                }
            };

    private void startMockLocationUpdates() {
        CoreLogger.logDebug("LD_MGR", "startMockLocationFetch");
        // A new simulated provider is built on every start, and stopMockLocationUpdates releases
        // it.
        mockProvider = new SimulatedLocationProvider(context);
        mockProvider.startLocationFetch(sensorListener);
    }

    private void stopLocationUpdates() {
        ISensorProvider sensorProvider = SensorManagerRegistry.getInstance(context).getSensorProvider();
        if (sensorProvider != null) {
            CoreLogger.logVerbose(true, " State: LD_MGR", "stopLocationFetch", "");
            sensorProvider.stopLocationUpdates();
        } else {
            CoreLogger.logDebug("LD_MGR", "stopLocationFetch", "Sensor Provider instance is NULL");
        }

    }

    private void stopMockLocationUpdates() {
        CoreLogger.logDebug("LD_MGR", "stopMockLocationFetch");
        if (mockProvider != null) {
            mockProvider.stopLocationFetch();
            mockProvider = null;
        }
    }

    private void startLocationUpdates() {
        ISensorProvider sensorProvider = SensorManagerRegistry.getInstance(context).getSensorProvider();
        if (sensorProvider != null) {
            CoreLogger.logVerbose(true, " State: LD_MGR", "startLocationFetch", "Default sensor Provider: " + (sensorProvider instanceof SensorProviderManager));
            sensorProvider.startLocationUpdates(sensorListener, 1000, 0);
        } else {
            CoreLogger.logDebug("LD_MGR", "startLocationFetch", "Sensor Provider instance is NULL");
        }
    }


    public void unregisterListener(LocationUpdateListener listener) {
        synchronized (this) {
            // ArrayList.remove drops only the first match, so a listener registered twice must be
            // unregistered twice before the feed stops.
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                // Which feed is stopped depends on the simulation flag when the last listener
                // leaves, not on the flag when the feed was started.
                if (!SimulationManager.getInstance().isSimulationStarted()) {
                    stopLocationUpdates();
                } else {
                    stopMockLocationUpdates();
                }
                // ensure that locations from the current batch are flushed when no listeners are left
                if (!pendingUpdates.isEmpty()) {
                    DrivingDataLogger.appendLocationData(pendingUpdates);
                }
                pendingUpdates.clear();
                lastLocation = null;
                // With the singleton cleared, the next getInstance builds a new manager, possibly
                // with a different context.
                instance = null;
            }
        }
        CoreLogger.logVerbose(true, " State: LD_MGR", "unregisterFromLocationUpdates", "Listener Size: " + listeners.size());
    }

    private void pushLocationUpdate(Location location) {
        synchronized (this) {
            if(!listeners.isEmpty()) {
                // The sample is built before lastLocation is updated, so it pairs this fix with
                // the one from the previous push.
                final long locationTime = LocationSample.getLocationTime(location);
                final LocationSample currentLocation = new LocationSample(context, location, lastLocation, locationTime);
                // Listeners run while this object's lock is held, so a slow listener delays the
                // others and blocks registerListener and unregisterListener.
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onLocationUpdate(currentLocation);
                }
                lastLocation = location;
                if (DataRecorderUtils.isLocationEnabled()) {
                    pendingUpdates.add(currentLocation);
                    // hand over the batch once 10 updates are collected
                    if (pendingUpdates.size() >= 10) {
                        // With recording on, the tenth buffered sample triggers a hand-off of all
                        // ten and empties the buffer. With recording off, nothing is buffered.
                        DrivingDataLogger.appendLocationData(pendingUpdates);
                        pendingUpdates.clear();
                    }
                }
            }else {
                CoreLogger.logDebug("LD_MGR", "pushLocationUpdateInternal", "Not pushing, listener size :" + listeners.size());
            }
        }
    }

    public void registerListener(LocationUpdateListener listener) {
        synchronized (this) {
            listeners.add(listener);
            // Only the change from zero to one listener starts a feed. Later registrations share
            // the running one.
            if (listeners.size() == 1) {
                if (!SimulationManager.getInstance().isSimulationStarted()) {
                    startLocationUpdates();
                } else {
                    startMockLocationUpdates();
                }
            }
        }
        CoreLogger.logVerbose(true, " State: LD_MGR", "registerForLocationUpdates", "Listener Size: " + listeners.size());
    }

    /**
     * Receives each wrapped sample, and is called while the manager's lock is held.
     */
    public interface LocationUpdateListener {
        void onLocationUpdate(LocationSample currentLocation);
    }

}
