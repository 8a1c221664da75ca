package com.selrator.coreengine.obfuscated;

/**
 * Gyroscope reading. The live listener passes sensor time in nanoseconds and receive time in
 * milliseconds.
 */
public class GyroscopeSample extends SensorSampleVariant {
    public GyroscopeSample(float xValue, float yValue,
                           float zValue, long sensorTimeNs,
                           long timeReceivedMillis) {
        super(xValue, yValue, zValue, sensorTimeNs, timeReceivedMillis);
    }
}
