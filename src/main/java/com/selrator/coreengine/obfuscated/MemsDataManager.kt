/*
 * Buffers recent accelerometer, gyroscope, barometer and location samples in rolling time windows
 * and cuts CSV snapshots of them around detected events. Callers enqueue a MemsDataRequest. When
 * an accelerometer sample arrives at or after the request's intervalAfterEventEnd, every buffer is
 * filtered to the request's interval and the CSV lists go to the request's listener. start()
 * clears everything, and stop() serves the requests still waiting with whatever is buffered before
 * clearing.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logVerbose
import com.selrator.coreengine.obfuscated.CoreLogger.logInfo
import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.coreengine.commonevent.beans.MemsSensorDataCsv
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class MemsDataManager {

    companion object {
        private const val TAG = "MDM"
    }

    /**
     * Concurrent queues let sensor callbacks append while requests are served from another thread.
     * Samples are assumed to arrive in sensorTime order, because trimming only removes from the
     * head.
     */
    private val accelerometerData = ConcurrentLinkedQueue<SensorData>()
    private val gyroscopeData = ConcurrentLinkedQueue<SensorData>()
    private val barometerData = ConcurrentLinkedQueue<SensorData>()
    private val locationData = ConcurrentLinkedQueue<LocationData>()
    private val pendingRequests = ConcurrentLinkedQueue<MemsDataRequest>()

    /**
     * Window length in nanoseconds, twice the configured raw window plus 60 s. A configured
     * maximum of 30 s keeps (30*2+60) = 120 s, which is 120_000_000_000 ns of samples.
     */
    private val windowNanos: Long =
        (RemoteConfigUtil.getMaxRawWindowSeconds()*2+60) * 1000_000_000L

    interface MemsDataListener {
        fun onMemsDataReady(memsSensorDataCsv: MemsSensorDataCsv)
    }

    /**
     * Returns a header row followed by one CSV row per location whose timeReceived lies in the
     * request's interval. If no sample matches, only the header is returned.
     */
    private fun buildLocationCsv(
        sensorData: ConcurrentLinkedQueue<LocationData>,
        memsDataRequest: MemsDataRequest
    ): List<String> {

        logDebug(TAG, "buildLocationDataAsCsv", "sensorData size ${sensorData.size}")

        val locationDataCsv: MutableList<String> = LinkedList()
        val stringBuilder = StringBuilder()
        locationDataCsv.add("altitude,bearing,horizontalAccuracy,latitude,longitude,rawSpeed,sensorTime,systemTime")

        // Both ends are inclusive and compare timeReceived, while window trimming compares
        // sensorTime.
        for (it in sensorData) {
            if (it.timeReceived >= memsDataRequest.intervalBeforeEventEnd &&
                it.timeReceived <= memsDataRequest.intervalAfterEventEnd) {
                stringBuilder.append(it.altitude)
                    .append(",")
                    .append(it.bearing)
                    .append(",")
                    .append(it.accuracy)
                    .append(",")
                    .append(it.latitude)
                    .append(",")
                    .append(it.longitude)
                    .append(",")
                    .append(it.speed)
                    .append(",")
                    .append(it.sensorTime)
                    .append(",")
                    .append(it.timeReceived)
                locationDataCsv.add(stringBuilder.toString())
                // Resets the builder so the next row starts empty. trimToSize then releases the
                // capacity the previous row used.
                stringBuilder.setLength(0)
                stringBuilder.trimToSize()
            }
        }

        return locationDataCsv
    }

    /**
     * Shared by the accelerometer and gyroscope buffers, so both CSVs have the same header and
     * columns.
     */
    private fun buildSensorCsv(
        sensorData: ConcurrentLinkedQueue<SensorData>,
        memsDataRequest: MemsDataRequest
    ): List<String> {
        logDebug(
            TAG, "buildSensorDataAsCsv",
            "sensorData size ${sensorData.size}"
        )
        val accelerometerDataCsv: MutableList<String> = LinkedList()
        val stringBuilder = StringBuilder()
        accelerometerDataCsv.add("axisX,axisY,axisZ,sensorTime,systemTime")

        for (it in sensorData) {
            if (it.timeReceived >= memsDataRequest.intervalBeforeEventEnd &&
                it.timeReceived <= memsDataRequest.intervalAfterEventEnd
            ) {
                stringBuilder.append(it.xAxis)
                    .append(",")
                    .append(it.yAxis)
                    .append(",")
                    .append(it.zAxis)
                    .append(",")
                    .append(it.sensorTime)
                    .append(",")
                    .append(it.timeReceived)
                accelerometerDataCsv.add(stringBuilder.toString())
                stringBuilder.setLength(0)
                stringBuilder.trimToSize()
            }
        }
        return accelerometerDataCsv
    }

    /**
     * Same interval filter as the other builders. A barometer sample carries its reading in xAxis,
     * which fills the pressure column.
     */
    private fun buildBarometerCsv(
        sensorData: ConcurrentLinkedQueue<SensorData>,
        memsDataRequest: MemsDataRequest
    ): List<String> {
        logDebug(
            TAG, "buildBarometerDataAsCsv",
            "sensorData size ${sensorData.size}"
        )

        val barometerDataCsv: MutableList<String> = LinkedList()
        val stringBuilder = StringBuilder()
        barometerDataCsv.add("pressure,sensorTime,systemTime")
        sensorData.forEach {
            if (it.timeReceived >= memsDataRequest.intervalBeforeEventEnd &&
                it.timeReceived <= memsDataRequest.intervalAfterEventEnd) {
                stringBuilder.append(it.xAxis)
                    .append(",")
                    .append(it.sensorTime)
                    .append(",")
                    .append(it.timeReceived)
                barometerDataCsv.add(stringBuilder.toString())
                stringBuilder.setLength(0)
                stringBuilder.trimToSize()
            }
        }
        return barometerDataCsv
    }

    private fun clearMemsContainers() {
        accelerometerData.clear()
        gyroscopeData.clear()
        barometerData.clear()
        locationData.clear()
        pendingRequests.clear()
        logDebug(TAG, "clearMemsDataContainers", "reset containers")
    }

    /**
     * Clearing also drops any requests left from an earlier run, so they are never answered.
     */
    fun start() {
        clearMemsContainers()
        logVerbose(true, TAG, "start", "Mems data manager started")
    }

    /**
     * Each remaining request is answered with the data buffered so far, even if its interval has
     * not fully passed, and then all buffers are emptied.
     */
    fun stop() {
        while(!pendingRequests.isEmpty()) {
            val memsDataRequest = pendingRequests.poll()
            memsDataRequest?.let {
                logVerbose(true, TAG, "stop",
                    "Processing pending mems data request on trip stop")
                buildAndSendMemsData(memsDataRequest = memsDataRequest)
            }
        }
        clearMemsContainers()
        logVerbose(true, TAG, "stop", "Mems data manager stopped")
    }

    /**
     * Accelerometer arrivals are the clock that releases pending requests. A request waits until a
     * sample's timeReceived reaches its intervalAfterEventEnd, even if other sensors have already
     * passed that point.
     */
    fun addAccelerometerData(sensorData: SensorData) {
        accelerometerData.add(sensorData)
        // Removing an entry while looping over it is allowed, because a ConcurrentLinkedQueue
        // iterator does not fail on concurrent changes.
        pendingRequests.forEach {
            it?.let{
                if (sensorData.timeReceived >= it.intervalAfterEventEnd) {
                    buildAndSendMemsData(it)
                    pendingRequests.remove(it)
                }
            }
        }

        // Samples older than the window, measured back from this sample's sensorTime, are dropped
        // so memory stays bounded.
        trimSensorWindow(sensorData.sensorTime - windowNanos, accelerometerData)
    }

    private fun trimLocationWindow(clearTimestamp: Long, window: Queue<LocationData>) {
        if (window.isEmpty())
            return
        // Polls from the head while its sensorTime is at or before the cut-off and stops at the
        // first newer sample. An equal timestamp is dropped.
        while (window.peek()?.let { it.sensorTime <= clearTimestamp } == true)
            window.poll()
    }

    private fun trimSensorWindow(clearTimestamp: Long, window: Queue<SensorData>) {
        if (window.isEmpty())
            return
        while (window.peek()?.let { it.sensorTime <= clearTimestamp } == true)
            window.poll()
    }

    fun addGyroscopeData(sensorData: SensorData) {
        gyroscopeData.add(sensorData)
        trimSensorWindow(sensorData.sensorTime - windowNanos, gyroscopeData)
    }

    fun addLocationData(locationData: LocationData) {
        this.locationData.add(locationData)
        trimLocationWindow(locationData.sensorTime - windowNanos, this.locationData)
    }

    fun addBarometerData(sensorData: SensorData) {
        barometerData.add(sensorData)
        trimSensorWindow(sensorData.sensorTime - windowNanos, barometerData)
    }

    /**
     * The request waits until addAccelerometerData sees a late enough sample or stop() drains the
     * queue.
     */
    fun enqueueRequest(memsDataRequest: MemsDataRequest) {
        pendingRequests.add(memsDataRequest)
    }

    /**
     * Builds every CSV for one request and hands them to its listener on the calling thread. An
     * exception here, including one thrown by the listener, is logged and the request is not
     * retried.
     */
    private fun buildAndSendMemsData(memsDataRequest: MemsDataRequest) {
        try {
            logDebug(TAG, "buildMemsData", "Begins")
            val allLocationData: List<String> = buildLocationCsv(locationData, memsDataRequest)
            val allAccelerometerData: List<String> = buildSensorCsv(accelerometerData, memsDataRequest)
            val allGyroscopeData: List<String> = buildSensorCsv(gyroscopeData, memsDataRequest)
            val allBarometerData: List<String> = buildBarometerCsv(barometerData, memsDataRequest)
            //header-only list, no samples are collected for it
            val linearAccelerationData: List<String> = listOf(
                "axisX,axisY,axisZ,sensorTime,systemTime"
            )
            //header-only list, no samples are collected for it
            val activityData: List<String> = listOf(
                "systemTime,confidence,unknown,stationary,walking,running,automotive,cycling"
            )
            memsDataRequest.memsDataListener.onMemsDataReady(
                MemsSensorDataCsv(
                    memsLocation = allLocationData.toMutableList(),
                    memsAccelerometerData = allAccelerometerData.toMutableList(),
                    memsGravityData = linearAccelerationData.toMutableList(),
                    memsGyroDta = allGyroscopeData.toMutableList(),
                    memsPressureData = allBarometerData.toMutableList(),
                    motion = activityData.toMutableList()
                )
            )
            logDebug(TAG, "buildMemsData", "mems data sent")
        } catch (outerEx: Exception) {
            logInfo(true, TAG, "buildMemsData", "Exception: ${outerEx.localizedMessage}")
        }
    }
}
