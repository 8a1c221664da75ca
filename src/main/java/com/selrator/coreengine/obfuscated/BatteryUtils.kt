/*
 * Battery helpers read Android's sticky battery broadcast and the power service, and cache the
 * last computed level in preferences. They also decide whether the battery is high enough for work
 * gated by the remote "automotiveTripStop" event. isBatterySafe is the central check: it takes a
 * level (by default from getBatteryLevel) and loads thresholds from that event's config. It then
 * compares the level against the charging or unplugged threshold, chosen by the live charger state
 * from isChargerConnected. The stored charging flag written by setChargingStatus is separate, and
 * the safety check never reads it.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig

internal class BatteryUtils {

    companion object {

        @JvmStatic
        fun setChargingStatus(context: Context, chargingStatus: Boolean) {
            // The flag holds only what callers store here; it is not taken from the battery
            // broadcast, and isCharging returns it as stored.
            PreferenceHelper.putPreference(context, "BatteryChargingStatus", chargingStatus)
        }

        @JvmStatic
        fun getBatteryLevel(context: Context): Int {
            var level: Int
            val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
            // without registering anything, so nothing needs unregistering.
            val batteryStatus: Intent? = context.registerReceiver(null, iFilter)
            if (batteryStatus != null) {
                val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                val crtLevel: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                // The percent is level over scale, truncated: level 150 on scale 200 gives 75. The
                // result is cached so the null branch below can reuse the last value.
                level = (((crtLevel.toFloat() / scale) * 100.0f).toInt())
                PreferenceHelper.putPreference(context, "BatteryLevel", level)
            } else {
                CoreLogger.logVerbose(
                    true,
                    "BATT_UTS",
                    "getBatteryLevel",
                    "Fetching battery level from the preference.If null, returning a default value :5"
                )
                // With no broadcast, the method returns the last cached percentage, or 5 when none
                // was ever stored.
                level = PreferenceHelper.getPreference(
                    context,
                    "BatteryLevel",
                    5
                )
            }
            return level
        }

        /**
         * Returns 0 when the app is exempt from battery optimizations and 1 when it is subject to
         * them.
         */
        @JvmStatic
        fun getBatteryOptimizationFlag(context: Context) = when {
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(
                context.packageName
            ) -> 0
            else -> 1
        }

        @JvmStatic
        fun isBatterySafeNow(context: Context): Boolean {
            // Same as calling isBatterySafe with its default level.
            return isBatterySafe(context, getBatteryLevel(context))
        }

        @JvmStatic
        fun isChargerConnected(context: Context): Boolean {
            var isChargerCon = false
            try {
                val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                val batteryStatus: Intent? = context.registerReceiver(null, iFilter)
                if (batteryStatus != null) {
                    val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    // Only CHARGING and FULL count as connected; DISCHARGING, NOT_CHARGING,
                    // UNKNOWN or a missing extra (-1) all give false.
                    isChargerCon =
                        status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                }
            } catch (exception: Exception) {
                // Any exception is logged, and the method then returns false.
                CoreLogger.logMessage(
                    "BATT_UTS",
                    "isChargerConnected : Exception : ${exception.localizedMessage}"
                )
            }
            return isChargerCon
        }

        @JvmStatic
        fun isPowerSaveMode2(context: Context): Boolean {
            val powerManager = context.getSystemService(Context.POWER_SERVICE)
            // Each call also sends the state to both the verbose log and the user-facing log.
            val powerSaveMode = (powerManager as PowerManager).isPowerSaveMode
            CoreLogger.logVerbose(
                true,
                "BATT_UTS",
                "isPowerSaveModeCheck",
                "Battery saver mode turned : $powerSaveMode"
            )
            EngineUtils.sendUserFriendlyLog(
                "Battery saver mode turned : $powerSaveMode\n",
                context
            )
            return powerSaveMode
        }

        @JvmStatic
        fun clearChargingStatus(context: Context) {
            // Resets the stored flag only; the live charger check is unaffected.
            setChargingStatus(context, false)
        }

        @JvmStatic
        fun isCharging(context: Context): Boolean {
            return PreferenceHelper.getPreference(
                context,
                "BatteryChargingStatus",
                false
            )
        }

        @JvmStatic
        @JvmOverloads
        fun isBatterySafe(
            context: Context,
            batteryLevel: Int = getBatteryLevel(context)
        ): Boolean {
            // A level of 0 is treated as safe before any config is read.
            if (batteryLevel == 0) {
                return true
            }

            val eventConfig = RemoteConfigUtil.getEventByName("automotiveTripStop")?.eventConfig
            // A missing event config and a decode failure both leave the config null, which the
            // next branch turns into a safe result.
            val automotiveTripStopConfig = if (eventConfig != null) {
                try {
                    kotlinx.serialization.json.Json(builderAction = FlagSetterAction(true))
                        .decodeFromJsonElement(AutomotiveTripStopConfig.serializer(), eventConfig)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }

            val minBatteryThresholdWhileUnPlugged: Int
            val minBatteryThresholdWhileCharging: Int

            if (automotiveTripStopConfig == null) {
                CoreLogger.logMessage(
                    "BATT_UTS",
                    "isBatterySafe",
                    "No event configuration found for automotiveTripStop"
                )
                return true
            } else {
                // Config levels are fractions scaled to whole percents and truncated, so 0.2
                // becomes 20; a battery at 19 is then unsafe and one at 20 is safe.
                minBatteryThresholdWhileUnPlugged =
                    (automotiveTripStopConfig.minBatteryLevelWhileUnPlugged * 100).toInt()
                minBatteryThresholdWhileCharging =
                    (automotiveTripStopConfig.minBatteryLevelWhileCharging * 100).toInt()
            }

            // This uses the live charger state. With thresholds of 0.2 unplugged and 0.4 charging,
            // a device at 30 is safe off the charger and unsafe on it.
            return if (isChargerConnected(context)) {
                if (batteryLevel >= minBatteryThresholdWhileCharging) {
                    true
                } else {
                    CoreLogger.logDebug(
                        "BATT_UTS",
                        "isBatterySafe charger connected",
                        "UNSAFE! current: $batteryLevel, getMinBatteryLevelWhileCharging: ${automotiveTripStopConfig.minBatteryLevelWhileCharging}"
                    )
                    false
                }
            } else {
                if (batteryLevel >= minBatteryThresholdWhileUnPlugged) {
                    true
                } else {
                    CoreLogger.logDebug(
                        "BATT_UTS",
                        "isBatterySafe charger not connected",
                        "UNSAFE! current: $batteryLevel, getMinBatteryLevelWhileUnPlugged: ${automotiveTripStopConfig.minBatteryLevelWhileUnPlugged}"
                    )
                    false
                }
            }
        }
    }
}
