package app.location3

import android.content.Context
import com.ixtaren.api.types.PilgrimConfig
import com.ixtaren.api.types.StopRegion
import com.ixtaren.internal.api.types.BeaconScan
import com.ixtaren.internal.api.types.NextPing
import com.ixtaren.internal.api.types.StopDetect
import com.ixtaren.internal.api.types.StopDetectionAlgorithm

/**
 * How stops are detected: how often a location is asked for and, once known, the thresholds; the
 * stop region being watched, the server's next ping, its sleep order and the features it turned on.
 */
class StopDetectConfig {
    var pollingIntervalSeconds: Long = 60
    var stopDetect: StopDetect? = null
    var stopDetectionAlgorithm: StopDetectionAlgorithm? = null
    var nextPing: NextPing? = null
    var stopRegion: StopRegion? = null

    /** No search is asked for before this time, in ms. */
    var sleepUntil: Long = 0

    private val features = HashMap<String, Boolean>()

    /** The server's beacon scan setting, null when it sent none. */
    var beaconScan: BeaconScan? = null

    fun isEnabled(feature: String): Boolean = features[feature] == true

    fun isActiveMotionEnabled(): Boolean = isEnabled("activeMotion")

    fun isActivityTransitionEnabled(): Boolean = isEnabled("activityTransitions")

    fun isIpScanEnabled(): Boolean = isEnabled("ipScan")

    /** Takes the server's next ping, with its stop region, and its features; true when anything changed. */
    fun applyPilgrimConfig(context: Context, config: PilgrimConfig, fromServer: Boolean): Boolean {
        var changed = false
        config.nextPing?.let {
            changed = changed || it.f() != stopRegion
            nextPing = it
            stopRegion = it.f()
        }
        config.features?.forEach { (name, on) ->
            if (features.put(name, on) != on) {
                changed = true
            }
        }
        return changed
    }
}
