package com.selrator.commonevent.data

import logging.LoggerHolder
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import java.util.EnumSet
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Base class for collecting a common set of sensor data across event types
 *
 * @param sensorDataProcessor reference to the SensorDataProcessor
 */
@Suppress("unused")
abstract class CommonDataCollector (sensorDataProcessor: SensorDataProcessor): SensorCollectorBase(
    sensorDataProcessor = sensorDataProcessor
) {
    // holds the postevent datastructures associated with each sensor type
    private val accelPostEventQueues = ConcurrentLinkedQueue<Queue<SensorData>>()
    /**
     * Each outer queue holds one inner queue per open post-event session, oldest at the head.
     * Starts add at the tail and stops poll the head, so sessions end in the order they began.
     */
    private val gyroPostEventQueues = ConcurrentLinkedQueue<Queue<SensorData>>()
    private val baroPostEventQueues = ConcurrentLinkedQueue<Queue<SensorData>>()
    private val locationPostEventQueues = ConcurrentLinkedQueue<Queue<LocationData>>()

    /**
     *  Cleans up resources once this object is no longer in use
     */
    private fun clearPostEventQueues() {
        accelPostEventQueues.clear()
        gyroPostEventQueues.clear()
        baroPostEventQueues.clear()
        locationPostEventQueues.clear()
    }

    /**
     * Adds an accel sample to all of the post-event sessions
     *
     * @param sensorData the accel sample
     */
    fun addAccelPostEvent(sensorData: SensorData) {
        // Every open session gets the same sample object. With no session open, the sample is
        // dropped.
        accelPostEventQueues.forEach {
            it.add(sensorData)
        }
    }

    /**
     * Adds a barometer sample to all of the post-event sessions
     *
     * @param sensorData the barometer sample
     */
    fun addBaroPostEvent(sensorData: SensorData) {
        baroPostEventQueues.forEach {
            it.add(sensorData)
        }
    }

    /**
     * Adds a gyro sample to all of the post-event sessions
     *
     * @param sensorData the gyro sample
     */
    fun addGyroPostEvent(sensorData: SensorData) {
        gyroPostEventQueues.forEach {
            it.add(sensorData)
        }
    }

    /**
     * Adds a location sample to all of the post-event sessions
     *
     * @param locationData the location sample
     */
    fun addLocationPostEvent(locationData: LocationData) {
        locationPostEventQueues.forEach {
            it.add(locationData)
        }
    }

    /**
     * Returns the current accelerometer post-event data
     *
     * @return returns a queue of SensorData
     */
    fun peekAccelPostEventData(): Queue<SensorData>? {
        // This is the oldest session's live queue, not a copy, so it keeps growing while samples
        // are added. It is null when no session is open.
        return accelPostEventQueues.peek()
    }

    /**
     * Returns the current barometer post-event data
     *
     * @return returns a queue of SensorData
     */
    fun peekBaroPostEventData(): Queue<SensorData>? {
        return baroPostEventQueues.peek()
    }

    /**
     * Returns the current gyro post-event data
     *
     * @return returns a queue of SensorData
     */
    fun peekGyroPostEventData(): Queue<SensorData>? {
        return gyroPostEventQueues.peek()
    }

    /**
     * Returns the current location post-event data
     *
     * @return returns a queue of LocationData
     */
    fun peekLocationPostEventData(): Queue<LocationData>? {
        return locationPostEventQueues.peek()
    }

    /**
     * Starts the data collector
     *
     * @param sensorTypes the list of sensor types to collect
     */
    open fun startDataCollector(sensorTypes: EnumSet<SensorType>) {
        startCollector(sensorTypes)
        LoggerHolder.logger.log("COMMON_EVENT_DATA_CLTR", "startDataCollector", "Data Collector started.")
    }

    /**
     * Starts up post-event data collection
     */
    fun startPostEventDataCollection() {
        // create new post-event window to hold assigned values from primary data window
        val accelData = ConcurrentLinkedQueue(super.accelWindow)
        // Each session starts from a copy of the window's current elements. Later changes to the
        // window do not reach it.
        val gyroData = ConcurrentLinkedQueue(super.gyroWindow)
        val baroData = ConcurrentLinkedQueue(super.baroWindow)
        val locationData = ConcurrentLinkedQueue(super.locationWindow)

        // One queue is added for each kind, which keeps the four outer queues the same length.
        accelPostEventQueues.add(accelData)
        gyroPostEventQueues.add(gyroData)
        baroPostEventQueues.add(baroData)
        locationPostEventQueues.add(locationData)

        LoggerHolder.logger.log("COMMON_EVENT_DATA_CLTR", "startPostEventData", "Event triggered, collecting post-event data.")
    }

    /**
     * Stops data collection
     */
    open fun stopDataCollector() {
        stopCollector()
        LoggerHolder.logger.log("COMMON_EVENT_DATA_CLTR", "stopDataCollector", "Data Collector stopped.")
        // This also drops every session still open, without a matching
        // stopPostEventDataCollection.
        clearPostEventQueues()
    }

    /**
     * Stops the current post-event data collection
     */
    fun stopPostEventDataCollection() {
        // remove the current post-event data cursor
        accelPostEventQueues.poll()
        // poll on an empty queue returns null, so a stop with no session open changes nothing.
        gyroPostEventQueues.poll()
        baroPostEventQueues.poll()
        locationPostEventQueues.poll()
    }

    companion object
}
