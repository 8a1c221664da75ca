/*
 * Acts as a process-wide facade over SensorManagerRegistry. The lazily created singleton forwards
 * listener add and remove calls, each typed by sample kind, to the registry instance fetched with
 * the first caller's context. Several names differ from the registry's: rotation maps to the
 * location-listener methods, orientation to the motion ones, motion to the provider ones, timed
 * samples to the activity ones and fused location to the broadcast ones.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.sensor.listener.ISensorProvider;

public class SensorDataReceiver {
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile SensorDataReceiver instance;
    private SensorManagerRegistry sensorHub;

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static SensorDataReceiver getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorDataReceiver.class) {
                if (instance == null) {
                    instance = new SensorDataReceiver(context);
                }
            }
        }
        return instance;
    }

    private SensorDataReceiver(Context context) {
        CoreLogger.logVerbose(true, "DR", "Constructor", "Creating new DataReceiver instance.");
        sensorHub = SensorManagerRegistry.getInstance(context);
    }

    public void addLocationUpdateListener(LocationUpdateManager.LocationUpdateListener listener) {
        sensorHub.addLocationUpdateListener(listener);
    }

    public void removeLocationUpdateListener(LocationUpdateManager.LocationUpdateListener listener) {
        sensorHub.removeLocationUpdateListener(listener);
    }

    public void addFusedLocationListener(FusedLocationManager.FusedLocationListener listener) {
        sensorHub.addBroadcastListener(listener);
    }

    public void removeFusedLocationListener(FusedLocationManager.FusedLocationListener listener) {
        sensorHub.removeBroadcastListener(listener);
    }

    public void addRotationListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleBase> listener, int period) {
        // The period is passed on unchanged, and the matching remove call takes only the listener.
        sensorHub.addLocationListener(listener, period);
    }

    public void addOrientationListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleVariant> listener, int period) {
        sensorHub.addMotionListener(listener, period);
    }

    public void removeOrientationListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleVariant> listener) {
        sensorHub.removeMotionListener(listener);
    }

    public void removeRotationListener(SensorManagerRegistry.SensorUpdateListener<SensorSampleBase> listener) {
        sensorHub.removeLocationListener(listener);
    }

    public void removeMotionListener(SensorManagerRegistry.SensorUpdateListener<MotionSample2> listener) {
        sensorHub.removeProviderListener(listener);
    }

    public void removeTimedSampleListener(SensorManagerRegistry.SensorUpdateListener<TimedSensorSample> listener) {
        sensorHub.removeActivityListener(listener);
    }

    public void addTimedSampleListener(SensorManagerRegistry.SensorUpdateListener<TimedSensorSample> listener, int period) {
        sensorHub.addActivityListener(listener, period);
    }

    public void addMotionListener(SensorManagerRegistry.SensorUpdateListener<MotionSample2> listener, int period) {
        sensorHub.addProviderListener(listener, period);
    }

    /**
     * Sets the provider on the shared registry, so it affects every listener served through this
     * singleton.
     */
    public void addSensorProvider(ISensorProvider provider) {
        sensorHub.setSensorProvider(provider);
    }
}
