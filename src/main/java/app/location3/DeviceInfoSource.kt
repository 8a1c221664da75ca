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
}
