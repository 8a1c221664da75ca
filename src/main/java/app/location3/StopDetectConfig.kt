package app.location3

import android.content.Context
import com.ixtaren.api.types.PilgrimConfig
import com.ixtaren.internal.api.Fson
import util.PingUtils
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

    /** "normal", or "lowbattery" while the battery is low. */
    private var samplingMode = "normal"
    var stopDetect: StopDetect? = StopDetect(0.5, 1.5)
    var stopDetectionAlgorithm: StopDetectionAlgorithm? = null
    var nextPing: NextPing? = null
    private var region: StopRegion? = null
    val stopRegion: StopRegion?
        get() = region

    /** The radius in meters of a stop region the SDK makes itself. */
    var stopRadius: Double = PingUtils.DEFAULT_STOP_RADIUS

    /** The highest API level on which the SDK asks before prompting the user. */
    var promptSdkLevel: Int = 0

    /** No search is asked for before this time, in ms. */
    var sleepUntil: Long = 0

    private val features = HashMap<String, Boolean>()

    /** The server's beacon scan setting, null when it sent none. */
    var beaconScan: BeaconScan? = null

    fun isEnabled(feature: String): Boolean = features[feature] == true

    fun isFeatureEnabled(feature: String): Boolean = isEnabled(feature)

    fun isMallMode(): Boolean = isEnabled("mallMode")

    fun shouldRecordSensorData(): Boolean = isEnabled("recordSensorData")

    fun stopDetect(): StopDetect? = stopDetect

    fun stopDetectionAlgorithm(): StopDetectionAlgorithm? = stopDetectionAlgorithm

    fun stopRegion(): StopRegion? = region

    fun setStopRegion(stopRegion: StopRegion?) {
        region = stopRegion
    }

    fun sampleRate(): Long = pollingIntervalSeconds

    fun samplingMode(): String = samplingMode

    fun setSampleRate(seconds: Long, mode: String) {
        pollingIntervalSeconds = seconds
        samplingMode = mode
    }

    /** Keeps these settings in the SDK's preferences, where load finds them after a restart. */
    fun save(context: Context) {
        DeviceInfoSource(context).sharedPreferences.edit().putString(PREFS_KEY, Fson.toJson(this)).apply()
    }

    fun isActiveMotionEnabled(): Boolean = isEnabled("activeMotion")

    fun isActivityTransitionEnabled(): Boolean = isEnabled("activityTransitions")

    fun isIpScanEnabled(): Boolean = isEnabled("ipScan")

    /** Takes the server's next ping, with its stop region, its features and beacon scan; true when anything changed. */
    fun applyPilgrimConfig(context: Context, config: PilgrimConfig, fromServer: Boolean): Boolean {
        var changed = false
        config.nextPing?.let {
            changed = changed || it.getStopRegion() != stopRegion
            nextPing = it
            region = it.getStopRegion()
        }
        config.features?.forEach { (name, on) ->
            if (features.put(name, on) != on) {
                changed = true
            }
        }
        config.beaconScan?.let {
            changed = changed || it.isEnabled() != beaconScan?.isEnabled() || it.duration != beaconScan?.duration
            beaconScan = it
        }
        return changed
    }

    companion object {
        private const val PREFS_KEY = "pilgrimsdk_stop_detect_config"

        /** The settings save kept, or the defaults. */
        fun load(context: Context): StopDetectConfig =
            DeviceInfoSource(context).sharedPreferences.getString(PREFS_KEY, null)
                ?.let { Fson.fromJson(it, StopDetectConfig::class.java) } ?: StopDetectConfig()
    }
}
