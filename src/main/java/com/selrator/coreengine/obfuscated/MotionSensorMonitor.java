/*
 * A sensor connector reporting Sensor.TYPE_PRESSURE as its type; all other behaviour comes from
 * SensorConnector and the SensorManager passed in.
 */
package com.selrator.coreengine.obfuscated;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Sensor connector for the pressure sensor.
 */
public class MotionSensorMonitor extends SensorConnector
{

    public MotionSensorMonitor(SensorManager sensorManager)
    {
        super(sensorManager);
    }

    @Override
    public int getSensorType()
    {
        return Sensor.TYPE_PRESSURE;
    }
}
