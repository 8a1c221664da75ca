/*
 * Supplies one all-zero placeholder sample per sensor kind for buildInputs to use when a stream is
 * empty. The last SensorData argument differs by kind: 1, 6 or 4.
 */
package com.selrator.collisionevent.inference

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData

internal object DefaultSensorDataFactory {

    fun createDefaultAccel() = SensorData(0.0f, 0.0f, 0.0f, 0, 0, 1)

    fun createDefaultBaro() = SensorData(0.0f, 0.0f, 0.0f, 0, 0, 6)

    fun createDefaultLocation() = LocationData(0.0, 0.0, 0f, 0f, 0f, 0.0, 0f, 0, 0, 0)

    fun createDefaultGyro() = SensorData(0.0f, 0.0f, 0.0f, 0, 0, 4)
}
