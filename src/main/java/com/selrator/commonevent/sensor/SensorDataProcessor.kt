package com.selrator.commonevent.sensor

import app.throttle.RateLimiter
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import java.util.concurrent.LinkedBlockingQueue

/**
 * The central engine used for processing incoming (and requesting outgoing) sensor data. This
 * processor strictly centers around receiving data, but does not provide functions to directly
 * set program variables that affect detection or starting/stopping the detection program.
 *
 * @param accelSampleRate The desired sample rate of the accelerometer in hertz.
 * @param gyroSampleRate The desired sample rate of the gyroscope in hertz.
 * @param baroSampleRate The desired sample rate of the barometer in hertz.
 * @param accelDataScalar The scalar value for accelerometer data to be multiplied by.
 * @param gyroDataScalar The scalar value for gyroscope data to be multiplied by.
 * @param baroDataScalar The scalar value for barometer data to be multiplied by.
 * @param speedDataScalar The scalar value for speed data to be multiplied by.
 */
class SensorDataProcessor(
    accelSampleRate: Int = Int.MAX_VALUE,
    gyroSampleRate: Int = Int.MAX_VALUE,
    baroSampleRate: Int = Int.MAX_VALUE,
    accelDataScalar: Float = 1.0f,
    gyroDataScalar: Float = 1.0f,
    baroDataScalar: Float = 1.0f,
    speedDataScalar: Float = 1.0f
) {
    /**
     * Scalars are fixed at construction. A value of exactly 1.0f makes the matching scale function
     * return its input unchanged.
     */
    private val accelScalar = accelDataScalar
    private val gyroScalar = gyroDataScalar
    private val baroScalar = baroDataScalar
    private val speedScalar = speedDataScalar

    /**
     * Each queue holds listeners in registration order. Registering the same listener twice adds
     * it twice, and each unregister call removes only one occurrence.
     */
    internal val locationListeners             =
        LinkedBlockingQueue<ICommonEventSensorDataListener<LocationData>>()
    internal val accelerometerListeners        =
        LinkedBlockingQueue<ICommonEventSensorDataListener<SensorData>>()
    internal val gyroscopeListeners            =
        LinkedBlockingQueue<ICommonEventSensorDataListener<SensorData>>()
    internal val barometerListeners            =
        LinkedBlockingQueue<ICommonEventSensorDataListener<SensorData>>()
    /**
     * The first argument is the sampling period in nanoseconds. For example, 50 Hz gives 1 / 50 ×
     * 1e9 = 20,000,000 ns. The default Int.MAX_VALUE gives about 0.47 ns, and a rate of 0 gives
     * Infinity.
     */
    internal val accelSampler                  =
        RateLimiter(1.0f / accelSampleRate.toFloat() * 1000000000L, 1000000000.0f)
    internal val gyroSampler                   =
        RateLimiter(1.0f / gyroSampleRate.toFloat() * 1000000000L, 1000000000.0f)
    internal val baroSampler                   =
        RateLimiter(1.0f / baroSampleRate.toFloat() * 1000000000L, 1000000000.0f)

    /**
     * Only speed is scaled; every other location field is carried over by copy.
     */
    internal fun scaleLocation(location: LocationData):LocationData = location.let {
            if (speedScalar != 1.0f)
                it.copy(speed = it.speed * speedScalar)
            else
                it
        }
    /**
     * A new instance is returned only when the scalar differs from 1.0f, so callers cannot count
     * on getting a distinct object back.
     */
    internal fun scaleAccelSensor(sensorData: SensorData):SensorData = sensorData.let {
            if (accelScalar != 1.0f)
                    it.copy(xAxis = sensorData.xAxis * accelScalar,
                        yAxis = sensorData.yAxis * accelScalar,
                        zAxis = sensorData.zAxis * accelScalar)
            else
                it }
    /**
     * Only xAxis is scaled here; yAxis and zAxis pass through unchanged.
     */
    internal fun scaleBarometer(sensorData: SensorData):SensorData = sensorData.let {
        if (baroScalar != 1.0f)
            it.copy(xAxis = it.xAxis * baroScalar)
        else
            it
    }
    /**
     * All three axes are multiplied by the same scalar, for example 0.5 turns (2, 4, 6) into (1,
     * 2, 3).
     */
    internal fun scaleGyroscope(sensorData: SensorData):SensorData = sensorData.let {
        if (gyroScalar != 1.0f)
            it.copy(xAxis = sensorData.xAxis * gyroScalar,
                yAxis = sensorData.yAxis * gyroScalar,
                zAxis = sensorData.zAxis * gyroScalar)
        else
            it
    }

    /**
     * The receiver used to retrieve new sensor data.
     */
    val sensorDataReceiver: ICommonEventSensorReceiver =
        SensorDataReceiver(this)

    /**
     * Adds an accelerometer listener.
     *
     * @param sensorListener The sensor listener to be added.
     */
    fun registerForAccelerometerUpdates(sensorListener: ICommonEventSensorDataListener<SensorData>) {
        // This locks on the queue itself, the same object the matching unregister call locks on.
        synchronized(accelerometerListeners
        ) {
            accelerometerListeners.add(sensorListener)
        }
    }

    /**
     * Adds a barometer listener.
     *
     * @param sensorListener The sensor listener to be added.
     */
    fun registerForBarometerUpdates(sensorListener: ICommonEventSensorDataListener<SensorData>) {
        synchronized(barometerListeners
        ) {
            barometerListeners.add(sensorListener)
        }
    }

    /**
     * Adds a gyroscope listener.
     *
     * @param sensorListener The sensor listener to be added.
     */
    fun registerForGyroscopeUpdates(sensorListener: ICommonEventSensorDataListener<SensorData>) {
        synchronized(gyroscopeListeners
        ) {
            gyroscopeListeners.add(sensorListener)
        }
    }

    /**
     * Adds a location listener.
     *
     * @param sensorListener The sensor listener to be added.
     */
    fun registerForLocationUpdates(sensorListener: ICommonEventSensorDataListener<LocationData>) {
        synchronized(locationListeners
        ) {
            locationListeners.add(sensorListener)
        }
    }

    /**
     * Removes an accelerometer listener.
     *
     * @param sensorListener The sensor listener to be removed.
     */
    fun unregisterFromAccelerometerUpdates(sensorListener: ICommonEventSensorDataListener<SensorData>) {
        synchronized(accelerometerListeners
        ) {
            accelerometerListeners.remove(sensorListener)
        }
    }

    /**
     * Removes a barometer listener.
     *
     * @param sensorListener The sensor listener to be removed.
     */
    fun unregisterFromBarometerUpdates(sensorListener: ICommonEventSensorDataListener<SensorData>) {
        synchronized(barometerListeners
        ) {
            barometerListeners.remove(sensorListener)
        }
    }

    /**
     * Removes a gyroscope listener.
     *
     * @param sensorListener The sensor listener to be removed.
     */
    fun unregisterFromGyroscopeUpdates(sensorListener: ICommonEventSensorDataListener<SensorData>) {
        synchronized(gyroscopeListeners
        ) {
            gyroscopeListeners.remove(sensorListener)
        }
    }

    /**
     * Removes a location listener.
     *
     * @param sensorListener The sensor listener to be removed.
     */
    fun unregisterFromLocationUpdates(sensorListener: ICommonEventSensorDataListener<LocationData>) {
        synchronized(locationListeners
        ) {
            locationListeners.remove(sensorListener)
        }
    }

    companion object
}
