/*
 * Describes one event-recording configuration: a storage folder, build number, identifier, two
 * intervals, and on/off flags with sample rates for each sensor or feature. The class is decoded
 * with kotlinx.serialization, and every field has a default.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/**
 * The generated serializer lets decoding succeed when any field is absent, because each
 * constructor parameter has a default to fall back on.
 */
@Serializable
data class DataRecorderEventConfig(
    val baseFolderPath: String = DEFAULT_TO_BE_OVERRIDDEN,
    val buildNumber: String = DEFAULT_TO_BE_OVERRIDDEN,
    val fileSaveInterval: Int = DEFAULT_FILE_SAVE_INTERVAL,
    val dataSendInterval: Int = DEFAULT_DATA_SEND_INTERVAL,
    val identifier: String = DEFAULT_TO_BE_OVERRIDDEN,
    val locationEnabled: Boolean = DEFAULT_ENABLED,
    val motionEnabled: Boolean = DEFAULT_ENABLED,
    val accelerometerEnabled: Boolean = DEFAULT_ENABLED,
    val accelerometerSampleRate: Int = DEFAULT_SAMPLE_RATE,
    val visitsEnabled : Boolean = DEFAULT_DISABLED,
    val batteryEnabled: Boolean = DEFAULT_ENABLED,
    val deviceMotionEnabled: Boolean = DEFAULT_ENABLED,
    val deviceMotionSampleRate: Int = DEFAULT_SAMPLE_RATE,
    val barometerEnabled: Boolean = DEFAULT_ENABLED,
    val barometerSampleRate: Int = DEFAULT_SAMPLE_RATE,
    val gyrometerEnabled: Boolean = DEFAULT_ENABLED,
    val gyrometerSampleRate: Int = DEFAULT_SAMPLE_RATE,
    val gravityEnabled: Boolean = DEFAULT_ENABLED,
    val gravitySampleRate: Int = DEFAULT_SAMPLE_RATE,
    val geofenceEnabled: Boolean = DEFAULT_ENABLED,
    val systemNotificationsEnabled: Boolean = DEFAULT_ENABLED,
    val transitionEnabled: Boolean = DEFAULT_ENABLED,
    val finalFolderEnabled: Boolean = DEFAULT_ENABLED
) {
    companion object {
        /**
         * All three string fields share this placeholder, so a decoded config that lacks them
         * holds this exact text.
         */
        private const val DEFAULT_TO_BE_OVERRIDDEN = "DEFAULT-TO-BE-OVERRIDDEN"
        private const val DEFAULT_FILE_SAVE_INTERVAL = 300
        private const val DEFAULT_DATA_SEND_INTERVAL = 480
        /**
         * Every flag starts enabled except visitsEnabled, the only one using DEFAULT_DISABLED.
         */
        private const val DEFAULT_ENABLED = true
        private const val DEFAULT_DISABLED = false
        /**
         * All five sample-rate fields share this one default.
         */
        private const val DEFAULT_SAMPLE_RATE = 25
    }
}
