/*
 * Holds trip-start settings, a speed in mph and a required location point count, with defaults
 * used for omitted fields.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class AutomotiveTripStartConfig (
    val triggerSpeedMph: Float = 15.0f,
    val locationPointsRequired: Int = 5
)
