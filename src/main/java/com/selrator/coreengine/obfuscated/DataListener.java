package com.selrator.coreengine.obfuscated;

/**
 * Receives sensor samples, data samples, trip info and errors, one callback for each.
 */
public interface DataListener {
    void handleSensorEvent(SensorSample sample);

    void handleDataEvent(DataSample sample);

    void handleTripEvent(TripInfo tripInfo);

    void handleErrorEvent(EngineError error);
}
