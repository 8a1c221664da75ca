package pilgrim

import app.trail.TrailPoint
import pilgrim.data.WifiScanResult

/** One Wi-Fi scan of the trail. */
data class WifiTrailRecord(val timestamp: Long, val scans: List<WifiScanResult>) {
    fun toTrailPoint(): TrailPoint = TrailPoint(wifiScans = scans)
}
