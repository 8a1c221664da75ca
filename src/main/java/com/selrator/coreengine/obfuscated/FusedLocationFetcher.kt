/*
 * Requests high-accuracy location updates from the fused location provider at a fixed interval,
 * and later stops them. startFetching registers the constructor's callback on the main looper, so
 * results are delivered on the main thread. stopFetching removes whichever callback it is given,
 * so stopping the updates started here needs that same callback instance.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

/*
 *
 * @property interval interval for fetching location
 * @property locationCallback location callback
 *
 */
class FusedLocationFetcher(
    private val context: Context,
    private val interval: Long,
    private var locationCallback: LocationCallback
) {

    companion object {
        private const val LOG_TAG = "FLP"
    }

    /**
     * The client is obtained once at construction and reused by both start and stop.
     */
    private var locationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private fun createLocationRequest(interval: Long): LocationRequest {
        // The interval is in milliseconds and serves as the desired update rate.
        return LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, interval).build()
    }

    fun startFetching() {
        locationClient.requestLocationUpdates(
            /* request = */
            createLocationRequest(interval),
            /* callback = */
            locationCallback,
            /* looper = */
            Looper.getMainLooper()
        )
        logDebug(LOG_TAG, "startFetchingFusedLocation", "Started Fused location provider")
    }

    fun stopFetching(locationCallback: LocationCallback) {
        locationClient.removeLocationUpdates(locationCallback)
        logDebug(LOG_TAG, "stopFetchingFusedLocation", "Stopped Fused location provider")
    }
}
