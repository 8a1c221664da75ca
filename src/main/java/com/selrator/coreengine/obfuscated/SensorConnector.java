/*
 * Base for connecting one sensor listener to a SensorManager. Subclasses name the sensor type, and
 * an internal SensorEventListener forwards each reading to the current ISensorListener while one
 * is set. connect replaces any earlier registration, and disconnect unregisters and clears the
 * listener.
 */
package com.selrator.coreengine.obfuscated;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.selrator.sensor.listener.ISensorListener;

abstract class SensorConnector {
    private ISensorListener<SensorEvent> listener;
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (SensorConnector.this.listener != null) {
                SensorConnector.this.listener.onSensorUpdate(event);
            }
        }
    };
    private final SensorManager sensorManager;

    public abstract int getSensorType();

    public SensorConnector(SensorManager sm) {
        sensorManager = sm;
    }

    public void disconnect(int sensorType) {
        CoreLogger.logDebug("MS_MGR_B", "disconnect");
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        // The caller passes the type here, so it must match getSensorType for the registration
        // made by connect to be removed.
        sensorManager.unregisterListener(sensorEventListener, sensor);
        listener = null;
    }

    public void connect(ISensorListener<SensorEvent> sensorListener, int sensorDelay) {
        CoreLogger.logDebug("MS_MGR_B", "connect");
        Sensor sensor = sensorManager.getDefaultSensor(getSensorType());
        // Unregistering first keeps the internal listener registered only once for this sensor
        // when connect is called again.
        if (listener != null) {
            sensorManager.unregisterListener(sensorEventListener, sensor);
        }
        listener = sensorListener;
        sensorManager.registerListener(sensorEventListener, sensor, sensorDelay);
    }
}
