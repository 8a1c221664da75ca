/*
 * Binds SensorConnector to gyroscope readings by reporting Sensor.TYPE_GYROSCOPE as its type,
 * passing the SensorManager through unchanged.
 */
package com.selrator.coreengine.obfuscated;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Class implementation for Gyroscope sensors
 */
public class GyroscopeSensorProvider extends SensorConnector {

    public GyroscopeSensorProvider(SensorManager sensorManager) {
        super(sensorManager);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSensorType() {
        return Sensor.TYPE_GYROSCOPE;
    }
}
