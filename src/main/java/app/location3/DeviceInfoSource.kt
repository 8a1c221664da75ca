package app.location3

import android.content.Context
import android.content.SharedPreferences
import java.util.Date
import java.util.concurrent.TimeUnit

/** The SDK's stored state on this device, in its own preferences file. */
class DeviceInfoSource(private val context: Context) {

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

    fun sharedPreferences(): SharedPreferences = sharedPreferences

    /** When the device, after leaving a region, was first seen stopped; -1 when it was not. */
    fun setStoppedExitTime(time: Long) {
        sharedPreferences.edit().putLong("pilgrimsdk_stopped_exit_time", time).apply()
    }

    /** When the first of the failed searches for the current stop ran, 0 for none. */
    fun failedRequestTime(): Long = sharedPreferences.getLong("pilgrimsdk_failed_request_time", 0)

    fun setFailedRequestTime(time: Long) {
        sharedPreferences.edit().putLong("pilgrimsdk_failed_request_time", time).apply()
    }

    fun setFailedRequestRetries(retries: Int) {
        sharedPreferences.edit().putInt("pilgrimsdk_failed_request_retries", retries).apply()
    }

    /** Whole days from the app's install to the date. */
    fun daysSince(date: Date): Long {
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        return TimeUnit.MILLISECONDS.toDays(date.time - installed)
    }
}
