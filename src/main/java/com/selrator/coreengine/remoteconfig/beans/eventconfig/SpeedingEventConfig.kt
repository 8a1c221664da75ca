/*
 * Serializable config holding a speed threshold in miles per hour, defaulting to 80.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class SpeedingEventConfig(
    val speedThresholdMph: Float = 80f
)
