/*
 * Builds zeroed accelerometer, gyroscope and location samples, used as single placeholders when a
 * stream is empty; only the timestamp can be set.
 */
package com.selrator.accelerationevent.detection

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData

object SensorDataFactory {
    /**
     * Same zeroed shape as newGyroscopeData except for the last argument, which is 1 here and 4
     * there.
     */
    fun newAccelerometerData(sensorTime: Long = 0L) = SensorData(
            0.0F,
            0.0F,
            0.0F,
            sensorTime,
            0L,
            1
        )

    fun newLocationData(sensorTime: Long = 0L) = LocationData(
            0.0,
            0.0,
            0.0F,
            0.0F,
            0.0F,
            0.0,
            0.0F,
            sensorTime,
            0L,
            0L
        )

    fun newGyroscopeData(sensorTime: Long = 0L) = SensorData(
        0.0F,
        0.0F,
        0.0F,
        sensorTime,
        0L,
        4
    )
}
