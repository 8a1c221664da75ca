/*
 * Serializable angle-change value in radians and time window in seconds; defaults of 0.6 and 30
 * apply when absent.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
internal data class PhoneMovementEventConfig(
    val angleChangeRadians: Float = 0.6F,
    val timeWindowSeconds: Float = 30F
)
