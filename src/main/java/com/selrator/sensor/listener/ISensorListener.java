package com.selrator.sensor.listener;

import com.selrator.sensor.beans.SensorError;

/**
 * Receives the updates of one sensor source, or the error that stopped it.
 */
public interface ISensorListener<T> {
    void onSensorUpdate(T data);

    void onSensorError(SensorError error);
}
