/*
 * Answers feature questions for the data recorder from the remote "dataRecorder" event. Each flag
 * is true only when the event exists and is enabled and its decoded config sets that flag. Every
 * call fetches the event again and decodes its JSON config again. When the config is absent or
 * fails to decode, getDataRecorderConfig falls back to a default config, so the flag then takes
 * that default's value.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.remoteconfig.beans.eventconfig.DataRecorderEventConfig

internal object DataRecorderUtils {

    /**
     * Gives the period in nanoseconds for a rate in hertz, by integer division: 100 gives
     * 10,000,000 and 3 gives 333,333,333.
     */
    @JvmStatic
    fun frequencyToNanos(frequency: Int) = 1_000_000_000L / frequency

    @JvmStatic
    fun isAccelerometerEnabled(): Boolean =
        isDataRecorderEnabled() && getDataRecorderConfig().accelerometerEnabled

    @JvmStatic
    fun isBarometerEnabled(): Boolean =
        isDataRecorderEnabled() && getDataRecorderConfig().barometerEnabled

    @JvmStatic
    fun isDataRecorderEnabled(): Boolean {
        val event = RemoteConfigUtil.getEventByName("dataRecorder")
        // A missing event counts as disabled.
        return event?.enabled == true
    }

    @JvmStatic
    fun isFinalFolderEnabled(): Boolean = isDataRecorderEnabled() && getDataRecorderConfig().finalFolderEnabled

    @JvmStatic
    fun isGeofenceEnabled(): Boolean = isDataRecorderEnabled() && getDataRecorderConfig().geofenceEnabled

    @JvmStatic
    fun isGravityEnabled(): Boolean =
        isDataRecorderEnabled() && getDataRecorderConfig().gravityEnabled

    @JvmStatic
    fun isGyrometerEnabled(): Boolean =
        isDataRecorderEnabled() && getDataRecorderConfig().gyrometerEnabled

    @JvmStatic
    fun isLocationEnabled(): Boolean =
        isDataRecorderEnabled() && getDataRecorderConfig().locationEnabled

    @JvmStatic
    fun isMotionEnabled(): Boolean = isDataRecorderEnabled() && getDataRecorderConfig().motionEnabled

    @JvmStatic
    fun isPayloadUploadEnabled(): Boolean {
        if (isDataRecorderEnabled()) {
            val config = RemoteConfigUtil.getEventByName("dataRecorder")
            // Unlike the other flags, payloadUpload is read from the event itself rather than from
            // its decoded config.
            config?.let { return it.payloadUpload }
        }
        return false
    }

    @JvmStatic
    fun isTransitionEnabled(): Boolean =
        isDataRecorderEnabled() && getDataRecorderConfig().transitionEnabled

    @JvmStatic
    fun getDataRecorderConfig(): DataRecorderEventConfig {
        val eventConfig = RemoteConfigUtil.getEventByName("dataRecorder")?.eventConfig
        val dataRecorderConfig = if (eventConfig != null) {
            try {
                kotlinx.serialization.json.Json(builderAction = FlagSetterAction(true))
                    .decodeFromJsonElement(DataRecorderEventConfig.serializer(), eventConfig)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // Never returns null; callers get default values when decoding fails.
        return dataRecorderConfig ?: DataRecorderEventConfig()
    }


}
