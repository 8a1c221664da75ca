package pilgrim

import app.trail.TrailPoint
import pilgrim.data.BeaconScanResult

/** One beacon scan of the trail. */
data class BeaconTrailRecord(val timestamp: Long, val scans: List<BeaconScanResult>) {
    fun toTrailPoint(): TrailPoint = TrailPoint(beaconScans = scans)
}
