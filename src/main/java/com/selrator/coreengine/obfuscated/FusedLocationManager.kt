/*
 * Shares one fused-location stream among any number of listeners by reference counting. The first
 * successful register starts updates on the sensor provider, with a 1000 ms interval and a 100
 * minimum displacement. Removing the last listener stops them. Each batch of locations from the
 * provider is fanned out to every registered listener, and provider errors are republished as core
 * engine errors.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.sensor.beans.SensorError
import com.selrator.sensor.listener.ISensorListener
import java.util.concurrent.CopyOnWriteArrayList

class FusedLocationManager(private val context: Context) {

    companion object {
        private const val TAG = "FLDM"
        private const val LOCATION_FETCH_INTERVAL = 1000L
        private const val LOCATION_FETCH_MIN_DISPLACEMENT = 100
    }

    /**
     * Copy-on-write list, so listeners can be added or removed while a location batch is being
     * delivered on another thread without breaking the loop.
     */
    private var listeners = CopyOnWriteArrayList<FusedLocationListener>()

    interface FusedLocationListener {
        fun onLocationUpdate(locationList: List<Location>)
    }

    /**
     * Permission is checked again here, and a null provider is only logged, so the listener count
     * can reach 1 with no updates flowing.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationFetch() {
        if (EngineUtils.hasLocationPermissions()) {
            val sensorProvider = SensorProviderManager.getInstance(context)
            sensorProvider?.startFusedLocationUpdates2(
                sensorListener,
                LOCATION_FETCH_INTERVAL,
                LOCATION_FETCH_MIN_DISPLACEMENT
            )
                ?: logDebug(TAG, "startFusedLocationFetch", "Sensor Provider instance is NULL")
        }
    }

    private fun stopLocationFetch() {
        val sensorProvider = SensorProviderManager.getInstance(context)
        sensorProvider?.stopFusedLocationUpdates()
            ?: logDebug(TAG, "stopFusedLocationFetch", "Sensor Provider instance is NULL")
    }

    /**
     * Stops updates whenever the list is empty after removal, even if the listener was never
     * registered.
     */
    fun unregisterFusedLocationUpdates(listener: FusedLocationListener) {
        listeners.remove(listener)
        //if all listeners unregistered, stop fetching fused location
        if (listeners.size == 0) {
            stopLocationFetch()
            logDebug(TAG, "unRegisterForFusedLocationUpdates", "Unregistered from fused location updates")
        }
    }

    /**
     * Without location permission the listener is not added and only the missing-permission
     * message is logged. Adding the same listener twice stores it twice, so it needs two
     * unregister calls.
     */
    fun registerFusedLocationUpdates(listener: FusedLocationListener) {
        var logmsg = "Location permission is missing"
        if(EngineUtils.hasLocationPermissions()) {
            listeners.add(listener)
            //if this is the first listener, start fetching fused location
            if (listeners.size == 1) {
                startLocationFetch()
                logmsg = "Registered for fused location updates"
            } else {
                // Updates are already running for an earlier listener, so nothing else is done and
                // nothing is logged.
                return
            }
        }
        logDebug(TAG, "registerForFusedLocationUpdates", logmsg)
    }

    private val sensorListener = object : ISensorListener<List<Location>> {

        // Each listener gets the same list instance, in registration order.
        override fun onSensorUpdate(locationList: List<Location>) {
            listeners.forEach { listener -> listener.onLocationUpdate(locationList) }
        }

        // The provider's "LocalizedDescription" entry becomes the error message, or null when it
        // is absent.
        override fun onSensorError(sensorError: SensorError) {
            logDebug(TAG, "onSensorError", sensorError.errorCode.toString())
            if (220100 == sensorError.errorCode) {
                //sensor error 220100 is published under core engine error code 70001
                ErrorPublisher.getInstance().publishError(
                    CoreEngineError(
                        70001,
                        sensorError.additionalInfo["LocalizedDescription"] as String?
                    )
                )
            } else {
                //all other sensor error codes are published unchanged
                ErrorPublisher.getInstance().publishError(
                    CoreEngineError(
                        sensorError.errorCode,
                        sensorError.additionalInfo["LocalizedDescription"] as String?
                    )
                )
            }
        }
    }
}
