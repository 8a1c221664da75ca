/*
 * Uses motion sensor samples as a clock to fire registered alarms after a set elapsed time.
 * register stores a callback with its offset and records a shared start time, and it subscribes to
 * SensorDataReceiver's motion stream when the first callback arrives. unregister removes a
 * callback and unsubscribes when the list empties. On each sample, at most once per 1000 units of
 * the sample's timeReceived, every callback whose offset has passed since the start time gets
 * onAlarm. Callbacks stay registered after firing and keep firing on later checks until
 * unregistered. Without an accelerometer, registration is refused.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.hardware.Sensor
import com.selrator.coreengine.obfuscated.SensorManagerRegistry.SensorUpdateListener

internal open class SensorElapsedTimeScheduler(private val context: Context) {
    private var elapsedTime: Long = 0
    /**
     * Held as one instance so that the same listener object is passed to both add and remove.
     */
    private val sensorListener: SensorUpdateListener<MotionSample2> =
        SensorUpdateListener { sample -> onSensorUpdate(sample) }
    /**
     * Each pair holds the offset after lastSystemTime at which to fire, then the callback.
     */
    private val callbacks: MutableList<Pair<Long, Callback>> = ArrayList()
    private val enabled: Boolean
    /**
     * Starting at -1000 lets the first sample at any positive timestamp pass the 1000-unit gap
     * check.
     */
    private var lastNotifyTime: Long = -1000
    private var lastSystemTime: Long = 0

    init {
        this.enabled =
            EngineUtils.isSensorAvailable(this.context, Sensor.TYPE_ACCELEROMETER, false)
    }

    private fun containsCallback(callback: Callback): Boolean {
        callbacks.forEach {
            if (callback == it.second)
                return true
        }
        return false
    }

    fun unregister(callback: Callback): Boolean {
        synchronized(callbacks) {
            // Resetting the throttle makes the next sample run a check at once.
            lastNotifyTime = -1000
            if (enabled && callbacks.size != 0) {
                for (item in this.callbacks) {
                    if (item.second != callback) {
                        continue
                    }
                    // Removing while iterating is fine here because the loop returns right after.
                    callbacks.remove(item)
                    if (callbacks.size == 0) {
                        SensorDataReceiver.getInstance(context)
                            .removeMotionListener(sensorListener)
                        if (callback.toString().contains("TripAutoStopMonitor")) {
                            CoreLogger.logDebug(
                                TAG,
                                "unregisterNewAlarm",
                                "TripAutoStopMonitor"
                            )
                        }
                    }
                    return true
                }
            }
            return false
        }
    }

    fun register(callback: Callback, notifyAtTime: Long, systemTime: Long): Boolean {
        synchronized(callbacks) {
            // The start time is shared by all callbacks and is overwritten by every call, even one
            // refused below, so the offsets of earlier callbacks are then measured from this newer
            // time.
            lastSystemTime = systemTime
            // A zero offset, or a callback already in the list, is refused with false.
            if (enabled && notifyAtTime != 0L && !containsCallback(callback)) {
                callbacks.add(Pair(notifyAtTime, callback))
                if (callbacks.size == 1) {
                    SensorDataReceiver.getInstance(context)
                        .addMotionListener(sensorListener, 1000000)
                    if (callback.toString().contains("TripAutoStopMonitor")) {
                        CoreLogger.logDebug(
                            TAG,
                            "registerNewAlarm",
                            "TripAutoStopMonitor"
                        )
                    }
                }
                return true
            }
            return false
        }
    }

    interface Callback {
        fun onAlarm()
    }

    private fun onSensorUpdate(t: MotionSample2) {
        try {
            val timestamp: Long = t.timeReceived
            // Example: with lastSystemTime 5000 and an offset of 3000, a sample at 8200 fires the
            // callback. A sample at 8700 is then skipped because it is within 1000 of 8200.
            if (timestamp > lastNotifyTime + 1000) {
                lastNotifyTime = timestamp
                elapsedTime = timestamp - lastSystemTime
                // Callbacks run on a copy taken under the lock, so onAlarm may register or
                // unregister without breaking this loop.
                val newCallbacks = synchronized(callbacks) { ArrayList(callbacks) }
                for (item in newCallbacks) {
                    if (timestamp - lastSystemTime >= item.first) {
                        CoreLogger.logVerbose(
                            true,
                            TAG,
                            "sensorElapsedTime",
                            "$elapsedTime"
                        )
                        item.second.onAlarm()
                    }
                }
            }
        } catch (e: Exception) {
            // An exception from a callback ends this round, so later callbacks in the copy wait
            // for the next check.
            CoreLogger.logInfo(
                true,
                TAG,
                "onSensorUpdate",
                " Exception = ${e.localizedMessage}"
            )
        }
    }

    companion object {
        private const val TAG = "SB_T"
    }
}
