/*
 * Gravity reading whose three axis values, sensor time and receive time pass unchanged to
 * SensorSampleBase.
 */
package com.selrator.coreengine.obfuscated;

public class GravitySample extends SensorSampleBase {
    public GravitySample(float xValue, float yValue,
                         float zValue, long sensorTimeNs,
                         long timeReceivedMillis) {
        super(xValue, yValue, zValue, sensorTimeNs, timeReceivedMillis);
    }
}
