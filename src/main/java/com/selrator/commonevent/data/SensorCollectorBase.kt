package com.selrator.commonevent.data

import logging.LoggerHolder
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.sensor.ICommonEventSensorDataListener
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import java.util.EnumSet
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Base class for sensor event listeners
 *
 * @param sensorDataProcessor reference to the SensorDataProcessor
 */
abstract class SensorCollectorBase(private val sensorDataProcessor: SensorDataProcessor) {

    // holds the datastructures associated with each sensor type
    val accelWindow = ConcurrentLinkedQueue<SensorData>()
    /**
     * Nothing in this class adds to the windows; the on*Change hooks are where a subclass can.
     * Concurrent queues let listener threads add while another thread copies or clears them.
     */
    val gyroWindow = ConcurrentLinkedQueue<SensorData>()
    val baroWindow = ConcurrentLinkedQueue<SensorData>()
    val locationWindow = ConcurrentLinkedQueue<LocationData>()

    // current sensor types being collected
    private var sensorTypes: EnumSet<SensorType> = EnumSet.noneOf(SensorType::class.java)

    // holds the listeners associated with each sensor type
    private val accelListener = object : ICommonEventSensorDataListener<SensorData> {
        // Each listener is kept as a field so the same instance reaches both the register and
        // unregister calls. A new object at stop would not be the one that was registered.
        override fun onUpdate(t: SensorData) = onAccelChange(t)
    }
    private val gyroListener = object : ICommonEventSensorDataListener<SensorData> {
        override fun onUpdate(t: SensorData) = onGyroChange(t)
    }
    private val baroListener = object : ICommonEventSensorDataListener<SensorData> {
        override fun onUpdate(t: SensorData) = onBaroChange(t)
    }
    private val locationListener = object : ICommonEventSensorDataListener<LocationData> {
        override fun onUpdate(t: LocationData) = onLocationChange(t)
    }

    /**
     * Clears the sensor data windows
     */
    private fun clearWindows() {
        accelWindow.clear()
        gyroWindow.clear()
        baroWindow.clear()
        locationWindow.clear()
    }

    /**
     * Called when the event engine updates accel datapoints
     *
     * @param sensorData the updated sensor datapoint
     */
    open fun onAccelChange(sensorData: SensorData) {
    }

    /**
     * Called when the event engine updates gyro datapoints
     *
     * @param sensorData the updated sensor datapoint
     */
    open fun onGyroChange(sensorData: SensorData) {
    }


    /**
     * Called when the event engine updates barometer datapoints
     *
     * @param sensorData the updated sensor datapoint
     */
    open fun onBaroChange(sensorData: SensorData) {
    }


    /**
     * Called when the event engine updates location datapoints
     *
     * @param locationData the updated location datapoint
     */
    open fun onLocationChange(locationData: LocationData) {
    }

    /**
     * Starts the sensor collector
     *
     * @param sensorTypes the sensor types to collect
     */
    internal fun startCollector(sensorTypes: EnumSet<SensorType>) {
        // The set is copied, not kept by reference, so the clear in stopCollector leaves the
        // set the caller passed in as it was.
        this.sensorTypes = EnumSet.copyOf(sensorTypes)
        sensorTypes.forEach { sensorType ->
            when (sensorType) {
                SensorType.ACCELEROMETER -> {
                    sensorDataProcessor.registerForAccelerometerUpdates(accelListener)
                }
                SensorType.GYROSCOPE -> {
                    sensorDataProcessor.registerForGyroscopeUpdates(gyroListener)
                }
                SensorType.BAROMETER -> {
                    sensorDataProcessor.registerForBarometerUpdates(baroListener)
                }
                SensorType.LOCATION -> {
                    sensorDataProcessor.registerForLocationUpdates(locationListener)
                }
                else -> {
                    // Types other than these four are logged and skipped, not treated as an error.
                    LoggerHolder.logger.log(
                        "COMMON_EVENT_BASE_COLLECTOR",
                        "startCollector",
                        "Unhandled Sensor Type: ${sensorType.name}"
                    )
                }
            }
        }
    }

    /**
     * Stops the sensor collector
     */
    internal fun stopCollector() {
        // Only the types recorded by the last startCollector are unregistered. Before any start
        // the set is empty, so nothing is unregistered.
        sensorTypes.forEach { sensorType ->
            when (sensorType) {
                SensorType.ACCELEROMETER -> {
                    sensorDataProcessor.unregisterFromAccelerometerUpdates(accelListener)
                }
                SensorType.GYROSCOPE -> {
                    sensorDataProcessor.unregisterFromGyroscopeUpdates(gyroListener)
                }
                SensorType.BAROMETER -> {
                    sensorDataProcessor.unregisterFromBarometerUpdates(baroListener)
                }
                SensorType.LOCATION -> {
                    sensorDataProcessor.unregisterFromLocationUpdates(locationListener)
                }
                else -> {
                    LoggerHolder.logger.log(
                        "COMMON_EVENT_BASE_COLLECTOR",
                        "stopCollector",
                        "Unhandled sensor type: ${sensorType.name}"
                    )
                }
            }
        }
        // Once cleared, a second stop unregisters nothing.
        sensorTypes.clear()
        // The windows are emptied only after every listener is unregistered.
        clearWindows()
    }

    companion object
}
