/*
 * Adapts samples from SensorDataReceiver into the commonevent SensorData and LocationData shapes
 * and sends them both to outside receivers and to a MemsDataManager. Outside receivers register
 * through requestor, which only queues listener and period pairs, and nothing reaches the source
 * until start(). start() first adds the MEMS listeners and starts the manager, then attaches every
 * queued pair. stop() detaches all pairs, stops the manager and empties all four lists, so
 * receiver registrations must be made again before the next start().
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.ICommonEventSensorReceiver
import java.util.LinkedList
import com.selrator.coreengine.obfuscated.SensorManagerRegistry.SensorUpdateListener
import com.selrator.coreengine.obfuscated.LocationUpdateManager.LocationUpdateListener

class SensorDataForwarder(
    context: Context
) {
    /**
     * Listeners are later removed from this same instance using the very objects that were added,
     * so the stored lambdas must not be recreated.
     */
    private val sensorSource = SensorDataReceiver.getInstance(context)

    private val memsDataManager: MemsDataManager = MemsDataManager()

    /**
     * Each list pairs a listener with a sampling period in microseconds; receiver-facing and MEMS
     * listeners share the same lists.
     */
    private val accelerometerCallbacks = LinkedList<Pair<SensorUpdateListener<MotionSample2>, Int>>()
    private val gyroscopeCallbacks = LinkedList<Pair<SensorUpdateListener<SensorSampleVariant>, Int>>()
    private val barometerCallbacks = LinkedList<Pair<SensorUpdateListener<TimedSensorSample>, Int>>()
    private val locationCallbacks = LinkedList<Pair<LocationUpdateListener, Int>>()

    val requestor = object: ICommonEventSensorDataRequestor {
        override fun registerForAccelerometerData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) {
            accelerometerCallbacks.add(accelerometerCallback(
                sensorReceiver, samplingPeriodUs))
        }

        // Single unregister calls do nothing; listeners are detached only all at once, by stop().
        override fun unregisterFromAccelerometerData() {
            // no-op
        }

        override fun registerForGyroscopeData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) {
            gyroscopeCallbacks.add(gyroscopeCallback(
                sensorReceiver, samplingPeriodUs))
        }

        override fun unregisterFromGyroscopeData() {
            // no-op
        }

        override fun registerForBarometerData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) {
            barometerCallbacks.add(barometerCallback(
                sensorReceiver, samplingPeriodUs))
        }

        override fun unregisterFromBarometerData() {
            // no-op
        }

        override fun registerForLocationData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) {
            locationCallbacks.add(locationCallback(
                sensorReceiver, samplingPeriodUs))
        }

        override fun unregisterFromLocationData() {
            // no-op
        }
    }

    /**
     * Returns null when the sample has no current location, and the callers then drop the sample.
     * sensorTime comes from elapsedRealtimeNanos, while gpsTimestamp comes from the location's
     * wall-clock time.
     */
    private fun toLocationData(locationEx: LocationSample): LocationData? {
        return locationEx.currentLocation?.let {location ->
            LocationData(
                latitude = location.latitude,
                longitude = location.longitude,
                speed = location.speed,
                accuracy = location.accuracy,
                verticalAccuracy = location.verticalAccuracyMeters,
                altitude = location.altitude,
                bearing = location.bearing,
                sensorTime = location.elapsedRealtimeNanos,
                timeReceived = locationEx.timeReceived,
                gpsTimestamp = location.time
            )
        }
    }

    private fun toAccelerometerData(it: MotionSample2) = SensorData(
        xAxis = it.xAxis,
        yAxis = it.yAxis,
        zAxis = it.zAxis,
        sensorTime = it.sensorTime,
        timeReceived = it.timeReceived,
        sensorType = TYPE_ACCELEROMETER
    )

    /**
     * The pressure value goes in xAxis; y and z are fixed at 0 so barometer samples fit the
     * three-axis SensorData shape.
     */
    private fun toBarometerData(it: TimedSensorSample) = SensorData(
        xAxis = it.pressure,
        yAxis = 0f,
        zAxis = 0f,
        sensorTime = it.sensorTime,
        timeReceived = it.receivedTime,
        sensorType = TYPE_BAROMETER
    )

    private fun toGyroscopeData(it: SensorSampleVariant) = SensorData(
        xAxis = it.xAxis,
        yAxis = it.yAxis,
        zAxis = it.zAxis,
        sensorTime = it.sensorTime,
        timeReceived = it.timeReceived,
        sensorType = TYPE_GYROSCOPE
    )

    /**
     * A period of 0 is replaced with 40_000 µs, so a receiver asking for 0 gets 40 ms sampling;
     * any other value is kept as given. The accelerometer and barometer callbacks use the same
     * rule.
     */
    private fun gyroscopeCallback(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) =
        Pair(SensorUpdateListener<SensorSampleVariant> {
            it?.let {
                sensorReceiver.onSensorEvent(toGyroscopeData(it))
            }
        }, if (samplingPeriodUs == 0) 40_000 else samplingPeriodUs)

    private fun barometerCallback(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) =
        Pair(SensorUpdateListener<TimedSensorSample> {
            it?.let {
                sensorReceiver.onSensorEvent(toBarometerData(it))
            }
        }, if (samplingPeriodUs == 0) 40_000 else samplingPeriodUs)

    /**
     * Unlike the sensor callbacks, the location period is stored unchanged, and start() does not
     * pass it on.
     */
    private fun locationCallback(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) =
        Pair(LocationUpdateListener {
            toLocationData(it)?.let { locationData ->
                sensorReceiver.onLocationUpdate(locationData)
            }
        }, samplingPeriodUs)

    /**
     * MEMS listeners use fixed periods: 40_000 µs for accelerometer, gyroscope and barometer, and
     * 1_000_000 µs (1 s) for location.
     */
    private fun gyroscopeMemsCallback(memsDataManager: MemsDataManager) =
        Pair(SensorUpdateListener<SensorSampleVariant> {
            it?.let {
                memsDataManager.addGyroscopeData(toGyroscopeData(it))
            }
        }, 40_000)

    private fun barometerMemsCallback(memsDataManager: MemsDataManager) =
        Pair(SensorUpdateListener<TimedSensorSample> {
            it?.let {
                memsDataManager.addBarometerData(toBarometerData(it))
            }
        }, 40_000)

    private fun locationMemsCallback(memsDataManager: MemsDataManager) =
        Pair(LocationUpdateListener {
            toLocationData(it)?.let { locationData ->
                memsDataManager.addLocationData(locationData)
            }
        }, 1_000_000)

    private fun accelerometerMemsCallback(memsDataManager: MemsDataManager) =
        Pair(SensorUpdateListener<MotionSample2> {
            it?.let {
                memsDataManager.addAccelerometerData(toAccelerometerData(it))
            }
        }, 40_000)

    private fun accelerometerCallback(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) =
        Pair(SensorUpdateListener<MotionSample2> {
            it?.let {
                sensorReceiver.onSensorEvent(toAccelerometerData(it))
            }
        }, if (samplingPeriodUs == 0) 40_000 else samplingPeriodUs)

    /**
     * MEMS listeners are appended and the manager is started before any listener is attached, so
     * the manager is running when samples begin.
     */
    fun start() {
        addMemsCallbacks(memsDataManager)

        accelerometerCallbacks.forEach { (listener, samplingPeriod) ->
            sensorSource.addMotionListener(listener, samplingPeriod)
        }

        gyroscopeCallbacks.forEach { (listener, samplingPeriod) ->
            sensorSource.addOrientationListener(listener, samplingPeriod)
        }

        barometerCallbacks.forEach { (listener, samplingPeriod) ->
            sensorSource.addTimedSampleListener(listener, samplingPeriod)
        }

        // addLocationUpdateListener takes no period, so the stored value is ignored here.
        locationCallbacks.forEach { (listener, _) ->
            sensorSource.addLocationUpdateListener(listener)
        }
    }

    fun stop() {
        accelerometerCallbacks.forEach { (listener, _) ->
            sensorSource.removeMotionListener(listener)
        }

        gyroscopeCallbacks.forEach { (listener, _) ->
            sensorSource.removeOrientationListener(listener)
        }

        barometerCallbacks.forEach { (listener, _) ->
            sensorSource.removeTimedSampleListener(listener)
        }

        locationCallbacks.forEach { (listener, _) ->
            sensorSource.removeLocationUpdateListener(listener)
        }

        // The manager is stopped only after every listener has been detached from the source.
        memsDataManager.stop()

        // Clearing drops both receiver and MEMS pairs; the next start() adds back only the MEMS
        // ones.
        accelerometerCallbacks.clear()
        gyroscopeCallbacks.clear()
        barometerCallbacks.clear()
        locationCallbacks.clear()
    }

    private fun addMemsCallbacks(memsDataManager: MemsDataManager) {
        accelerometerCallbacks.add(accelerometerMemsCallback(memsDataManager))
        gyroscopeCallbacks.add(gyroscopeMemsCallback(memsDataManager))
        barometerCallbacks.add(barometerMemsCallback(memsDataManager))
        locationCallbacks.add(locationMemsCallback(memsDataManager))
        memsDataManager.start()
    }

    fun requestMemsData(memsDataRequest: MemsDataRequest) {
        memsDataManager.enqueueRequest(memsDataRequest)
    }

    companion object {

        /**
         * sensorType values that the three converters write into each SensorData to mark its
         * source.
         */
        private const val TYPE_ACCELEROMETER = 1
        private const val TYPE_GYROSCOPE = 4
        private const val TYPE_BAROMETER = 6
    }
}
