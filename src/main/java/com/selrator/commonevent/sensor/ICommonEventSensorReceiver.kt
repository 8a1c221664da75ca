package com.selrator.commonevent.sensor

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData

/**
 * Takes the sensor samples and locations that the host hands to an event module.
 */
interface ICommonEventSensorReceiver {
    fun onSensorEvent(sensorData: SensorData)

    fun onLocationUpdate(locationData: LocationData)
}
