package com.selrator.coreengine.obfuscated;

/**
 * Sensor sample with x, y, z values and its timestamps.
 */
public class SensorSample2 extends SensorSample {

    /**
     * Only forwards the five values to SensorSample.
     */
    public SensorSample2(Float x, Float y, Float z, Long sensorTime, Long receivedTime) {
        super(x, y, z, sensorTime, receivedTime);
    }

}
