package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/**
 * Defaults apply whenever a key is absent from the decoded payload. For example,
 * maxTripRecordingTimeSeconds 25_200 is 7 hours, and locationInactivityTimeout and
 * locationDurationSeconds at 360 are 6 minutes each.
 */
@Serializable
data class AutomotiveTripStopConfig(

    val locationInactivityTimeout: Int = 360,
    /** If location speed is less than this number then we will consider it as a stop. */
    val locationStopSpeedInMPH: Float = 10.0F,
    val locationDurationSeconds: Int = 360,
    /** Minimum location updates required to know if vehicle was in motion or it has stopped. */
    val locationPointsRequired: Int = 5,
    /** If motion speed is less than this number then we will consider it as a stop. */
    val motionStopSpeedMPH: Float = 5.0F,
    /** Minimum motion updates required to know if vehicle was in motion or it has stopped. */
    val motionStopPointsRequired: Int = 3,
    /** Minimum battery level while charging. */
    val minBatteryLevelWhileCharging: Float = 0.05F,
    /** Minimum battery level without charging. */
    val minBatteryLevelWhileUnPlugged: Float = 0.15F,
    val maxTripRecordingDistanceMiles: Float = 1000.0F,
    val maxTripRecordingTimeSeconds: Int = 25_200,
    val locationEndTimeSpeedInMPH: Float = 2.75F,

    )
