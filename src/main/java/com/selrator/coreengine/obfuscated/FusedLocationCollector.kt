/*
 * Streams fused location updates to a sensor listener: each batch from the location callback is
 * forwarded as its list of locations. connect and disconnect start and stop the fetcher that owns
 * that callback.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logMessage
import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import android.location.Location
import com.selrator.sensor.listener.ISensorListener
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

internal class FusedLocationCollector(
    private val context: Context,
    minInterval: Long,
    val sensorListener: ISensorListener<List<Location>>
) {
    private val callback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            sensorListener.onSensorUpdate(locationResult.locations)
        }
    }
    private val locationProvider = FusedLocationFetcher(context, minInterval , callback)

    /**
     * Fetching starts only with location permission; without it the call only logs and no updates
     * arrive.
     */
    fun connect() {
        if (EngineUtils.hasLocationPermissions()) {
            logDebug("FLCM", "connectFusedLocationProvider")
            locationProvider.startFetching()
        } else {
            logMessage("FLCM", "connectFusedLocationProvider", "Location permission missing")
        }
    }

    fun disconnect() {
        logDebug("FLCM", "disconnectFusedLocationProvider")
        // Stops with the same callback given to the fetcher at construction.
        locationProvider.stopFetching(callback)
    }

    public companion object {}
}
