package com.selrator.commonevent.sensor

/**
 * The host's side of an event module's sensor feed: the module registers its receiver for each
 * sensor it needs, with the sampling period in microseconds.
 */
interface ICommonEventSensorDataRequestor {
    fun registerForAccelerometerData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int)
    fun unregisterFromAccelerometerData()
    fun registerForGyroscopeData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int)
    fun unregisterFromGyroscopeData()
    fun registerForBarometerData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int)
    fun unregisterFromBarometerData()
    fun registerForLocationData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int)
    fun unregisterFromLocationData()
}
