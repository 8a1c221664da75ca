package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.sensor.listener.ISensorProvider;

/**
 * Singleton that holds the sensor managers and routes listener registrations to them.
 */
public class SensorManagerRegistry {
    /**
     * These two are created once; the other managers are created on first add and dropped when
     * their last listener goes.
     */
    private final LocationUpdateManager registry;
    private final FusedLocationManager broadcastHelper;
    private GravitySensorManager gravityManager;
    private SensorProviderX sampleVariantManager;
    private BarometerDataManager barometerManager;
    private AccelerometerDataManager accelerometerManager;
    private ISensorProvider sensorProvider;
    private final Context context;
    private static volatile SensorManagerRegistry instance;

    /**
     * Private constructor for singleton pattern.
     *
     * @param context Application context
     */
    private SensorManagerRegistry(Context context) {
        // The context from the first getInstance call is kept for the life of the process; later
        // context arguments are ignored.
        this.context = context;
        this.registry = LocationUpdateManager.getInstance(context);
        this.broadcastHelper = new FusedLocationManager(context);
    }

    /**
     * Returns the singleton instance of SensorManagerRegistry.
     *
     * @param context Application context
     * @return SensorManagerRegistry instance
     */
    public static SensorManagerRegistry getInstance(Context context) {
        // Double-checked lock, so only the first caller creates the instance.
        if (instance == null) {
            synchronized (SensorManagerRegistry.class) {
                if (instance == null) {
                    instance = new SensorManagerRegistry(context);
                }
            }
        }
        return instance;
    }

    /**
     * Removes a listener from the location update manager.
     *
     * @param listener Listener to remove
     */
    public void removeLocationUpdateListener(LocationUpdateManager.LocationUpdateListener listener) {
        if (registry != null) {
            registry.unregisterListener(listener);
        }
    }

    /**
     * Adds a listener to the location update manager.
     *
     * @param listener Listener to add
     */
    public void addLocationUpdateListener(LocationUpdateManager.LocationUpdateListener listener) {
        registry.registerListener(listener);
    }

    /**
     * Interface representing an abstract sensor listener for updates.
     *
     * @param <T> Type of sensor data
     */
    public interface SensorUpdateListener<T> {
        void onSensorUpdate(T data);
    }

    /**
     * Adds a listener for SensorSampleVariant updates.
     *
     * @param listener     Listener to add
     * @param samplingRate The sampling rate, used outside of simulation
     */
    public void addMotionListener(SensorUpdateListener<SensorSampleVariant> listener, int samplingRate) {
        if (sampleVariantManager == null) {
            // The manager captures the provider current at creation. A later setSensorProvider
            // only affects managers created after this one is dropped.
            sampleVariantManager = new SensorProviderX(context, sensorProvider);
        }
        // Add and remove each check the simulation state. A listener added in one state must be
        // removed in the same state, or it goes to the other registration. samplingRate is ignored
        // during simulation.
        if (!SimulationManager.getInstance().isSimulationStarted()) {
            sampleVariantManager.registerWithRate(listener, samplingRate);
        } else {
            sampleVariantManager.registerListener(listener);
        }
    }

    /**
     * Removes a SensorSampleVariant listener; drops the manager once it reports no listeners are left.
     *
     * @param listener Listener to remove
     */
    public void removeMotionListener(SensorUpdateListener<SensorSampleVariant> listener) {
        if (sampleVariantManager != null) {
            boolean isLast;
            if (!SimulationManager.getInstance().isSimulationStarted()) {
                isLast = sampleVariantManager.unregisterListener(listener);
            } else {
                isLast = sampleVariantManager.removeSimulationListener(listener);
            }
            // Dropping the manager on the last listener makes the next add build a fresh one with
            // the current provider.
            if (isLast) {
                sampleVariantManager = null;
            }
        }
    }

    /**
     * Public method to get the user's supplied sensor provider instance
     *
     * @return ISensorProvider instance
     */
    public ISensorProvider getSensorProvider() {
        return sensorProvider;
    }

    /**
     * Sets an ISensorProvider interface implementation
     *
     * @param sensorProvider The user's supplied sensor provider instance
     */
    public void setSensorProvider(ISensorProvider sensorProvider) {
        // Existing sensor managers keep the provider they were created with.
        this.sensorProvider = sensorProvider;
    }

    /**
     * Adds a listener for MotionSample2 updates.
     *
     * @param listener     Listener to add
     * @param samplingRate The sampling rate, used outside of simulation
     */
    public void addProviderListener(SensorUpdateListener<MotionSample2> listener,
                                    int samplingRate) {
        if (accelerometerManager == null) {
            // Same lazy creation and provider capture as the motion manager.
            accelerometerManager = new AccelerometerDataManager(context, sensorProvider);
        }
        if (!SimulationManager.getInstance().isSimulationStarted()) {
            accelerometerManager.registerListener(listener, samplingRate);
        } else {
            accelerometerManager.registerSimulationListener(listener);
        }
    }

    /**
     * Removes a MotionSample2 listener; drops the manager once it reports no listeners are left.
     *
     * @param listener Listener to remove
     */
    public void removeProviderListener(SensorUpdateListener<MotionSample2> listener) {
        if (accelerometerManager != null) {
            boolean isLast;
            if (!SimulationManager.getInstance().isSimulationStarted()) {
                isLast = accelerometerManager.unregisterListener(listener);
            } else {
                isLast = accelerometerManager.unregisterSimulationListener(listener);
            }
            // Same rule: dropped on the last listener and recreated on the next add.
            if (isLast) {
                accelerometerManager = null;
            }
        }
    }

    /**
     * Adds a listener for SensorSampleBase updates.
     *
     * @param listener     Listener to add
     * @param samplingRate The sampling rate, used outside of simulation
     */
    public void addLocationListener(SensorUpdateListener<SensorSampleBase> listener, int samplingRate) {
        if (gravityManager == null) {
            // Same lazy creation and provider capture as the other managers.
            gravityManager = new GravitySensorManager(context, sensorProvider);
        }
        if (!SimulationManager.getInstance().isSimulationStarted()) {
            gravityManager.registerListener(listener, samplingRate);
        } else {
            gravityManager.registerSimulationListener(listener);
        }
    }

    /**
     * Removes a SensorSampleBase listener; drops the manager once it reports no listeners are left.
     *
     * @param listener Listener to remove
     */
    public void removeLocationListener(SensorUpdateListener<SensorSampleBase> listener) {
        if (gravityManager != null) {
            boolean isLast;
            if (!SimulationManager.getInstance().isSimulationStarted()) {
                isLast = gravityManager.unregisterListener(listener);
            } else {
                isLast = gravityManager.unregisterSimulationListener(listener);
            }
            // Same rule: dropped on the last listener and recreated on the next add.
            if (isLast) {
                gravityManager = null;
            }
        }
    }

    /**
     * Adds a listener for location updates delivered via broadcast.
     *
     * @param listener Your implementation of FusedLocationListener
     */
    public void addBroadcastListener(FusedLocationManager.FusedLocationListener listener) {
        // The fused location helper is never dropped, whatever the listener count.
        broadcastHelper.registerFusedLocationUpdates(listener);
    }

    /**
     * Removes a broadcast-based location update listener.
     *
     * @param listener Your implementation of the FusedLocationListener
     */
    public void removeBroadcastListener(FusedLocationManager.FusedLocationListener listener) {
        broadcastHelper.unregisterFusedLocationUpdates(listener);
    }

    /**
     * Adds a listener for TimedSensorSample updates.
     *
     * @param listener     Listener to add
     * @param samplingRate The sampling rate, used outside of simulation
     */
    public void addActivityListener(SensorUpdateListener<TimedSensorSample> listener,
                                    int samplingRate) {
        if (barometerManager == null) {
            // Same pattern, but outside simulation listeners are added through
            // startBarometerUpdates and removed through unregisterFromSensorUpdates.
            barometerManager = new BarometerDataManager(context, sensorProvider);
        }
        if (!SimulationManager.getInstance().isSimulationStarted()) {
            barometerManager.registerForSensorUpdates(listener, samplingRate);
        } else {
            barometerManager.registerListener(listener);
        }
    }

    /**
     * Removes a TimedSensorSample listener; drops the manager once it reports no listeners are left.
     *
     * @param listener Listener to remove
     */
    public void removeActivityListener(SensorUpdateListener<TimedSensorSample> listener) {
        if (barometerManager != null) {
            boolean isLast;
            if (!SimulationManager.getInstance().isSimulationStarted()) {
                isLast = barometerManager.unregisterFromSensorUpdates(listener);
            } else {
                isLast = barometerManager.removeListener(listener);
            }
            // Same rule: dropped on the last listener and recreated on the next add.
            if (isLast) {
                barometerManager = null;
            }
        }
    }
}
