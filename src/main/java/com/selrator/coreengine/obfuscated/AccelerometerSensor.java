/*
 * Sensor connector for the platform accelerometer: it passes the SensorManager to the base class
 * and reports Sensor.TYPE_ACCELEROMETER as its type.
 */
package com.selrator.coreengine.obfuscated;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class AccelerometerSensor extends SensorConnector
{
    public AccelerometerSensor(SensorManager sensorManager)
    {
        super(sensorManager);
    }

    @Override
    public int getSensorType()
    {
        return Sensor.TYPE_ACCELEROMETER;
    }
}
