/*
 * Bundles an optional location, motion reading, Wi-Fi scans and beacon scans into one
 * Gson-serialized trail record, with each part null by default.
 */
package app.trail

import com.google.gson.annotations.SerializedName
import com.ixtaren.internal.api.types.GoogleMotionReading
import pilgrim.data.BeaconScanResult
import pilgrim.data.WifiScanResult

data class TrailPoint(
    @SerializedName("location") private val location: TrailLocation? = null,
    @SerializedName("motionReading") private val motionReading: GoogleMotionReading? = null,
    @SerializedName("wifiScans") private val wifiScans: List<WifiScanResult>? = null,
    @SerializedName("beaconScans") private val beaconScans: List<BeaconScanResult>? = null
) {
    /**
     * Builds a new point that keeps each part only if its flag is true, leaving this one
     * unchanged. For example, filtered(true, false, false, false) keeps just the location. Under
     * default Gson settings, the nulled parts are left out of the JSON.
     */
    fun filtered(
        hasLocation: Boolean,
        hasMotion: Boolean,
        hasWifi: Boolean,
        hasBeacons: Boolean
    ): TrailPoint = TrailPoint(
        location = if (hasLocation) location else null,
        motionReading = if (hasMotion) motionReading else null,
        wifiScans = if (hasWifi) wifiScans else null,
        beaconScans = if (hasBeacons) beaconScans else null
    )
}
