/*
 * Callback contract through which sensor, data, trip and error events reach a listener.
 */
package com.selrator.coreengine.obfuscated;

public interface DataListener {
    void handleSensorEvent(SensorSampleBase sample);

    void handleDataEvent(SensorSampleVariant sample);

    void handleTripEvent(MotionSample2 tripInfo);

    void handleErrorEvent(LocationFix error);
}
