package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import se.LocationCallback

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

    private var locationClient: se.e_2 =
        se.k_2.b(context)

    private fun createLocationRequest(interval: Long): LocationRequest {
        // High-accuracy priority, repeating at the interval passed to the constructor.
        return LocationRequest.a_2(LocationRequest.PRIORITY_HIGH_ACCURACY, interval).a()
    }

    fun startFetching() {
        // Updates are delivered on the main looper, so the callback runs on the main thread.
        locationClient.k(
            /* request = */
            createLocationRequest(interval),
            /* callback = */
            locationCallback,
            /* looper = */
            Looper.getMainLooper()
        )
        logDebug(LOG_TAG, "startFetchingFusedLocation", "Started Fused location provider")
    }

    /**
     * Only updates registered with the given callback are removed.
     */
    fun stopFetching(locationCallback: LocationCallback) {
        locationClient.h(locationCallback)
        logDebug(LOG_TAG, "stopFetchingFusedLocation", "Stopped Fused location provider")
    }
}
