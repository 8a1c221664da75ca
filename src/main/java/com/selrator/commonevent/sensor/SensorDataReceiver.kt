package com.selrator.commonevent.sensor

import android.hardware.Sensor
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData

/**
 * Routes incoming samples by sensor type into the processor's listener queues: each sensor's
 * sampler drops samples that come faster than its rate, and what passes is scaled first.
 */
internal class SensorDataReceiver(private val processor: SensorDataProcessor) : ICommonEventSensorReceiver {

    override fun onSensorEvent(sensorData: SensorData) {
        when (sensorData.sensorType) {
            Sensor.TYPE_ACCELEROMETER -> if (processor.accelSampler.tryAcquire(sensorData.sensorTime)) {
                val scaled = processor.scaleAccelSensor(sensorData)
                processor.accelerometerListeners.forEach { it.onUpdate(scaled) }
            }
            Sensor.TYPE_GYROSCOPE -> if (processor.gyroSampler.tryAcquire(sensorData.sensorTime)) {
                val scaled = processor.scaleGyroscope(sensorData)
                processor.gyroscopeListeners.forEach { it.onUpdate(scaled) }
            }
            Sensor.TYPE_PRESSURE -> if (processor.baroSampler.tryAcquire(sensorData.sensorTime)) {
                val scaled = processor.scaleBarometer(sensorData)
                processor.barometerListeners.forEach { it.onUpdate(scaled) }
            }
        }
    }

    override fun onLocationUpdate(locationData: LocationData) {
        val scaled = processor.scaleLocation(locationData)
        processor.locationListeners.forEach { it.onUpdate(scaled) }
    }
}
