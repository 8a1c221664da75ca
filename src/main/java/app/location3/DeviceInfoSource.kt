package app.location3

import android.content.Context
import android.content.SharedPreferences

/** The SDK's stored state on this device, in its own preferences file. */
class DeviceInfoSource(context: Context) {

    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("PilgrimSdkPrefs", Context.MODE_PRIVATE)

    /** Whether the SDK is started: set by start, cleared by stop. */
    fun isRadarEnabled(): Boolean = sharedPreferences.getBoolean("pilgrimsdk_radar_enabled", false)

    fun setRadarEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean("pilgrimsdk_radar_enabled", enabled).apply()
    }

    /** When the stop region was set up, -1 once it has to be made again. */
    fun setStopRegionTimestamp(timestamp: Long) {
        sharedPreferences.edit().putLong("pilgrimsdk_stop_region_timestamp", timestamp).apply()
    }

    /** When the trail since the last visit began, 0 for no trail. */
    fun setTrailStartTime(time: Long) {
        sharedPreferences.edit().putLong("pilgrimsdk_trail_start_time", time).apply()
    }

    fun setTrailPointCount(count: Int) {
        sharedPreferences.edit().putInt("pilgrimsdk_trail_point_count", count).apply()
    }
}
