/*
 * Serializable config holding a phone usage time window in seconds, defaulting to 30 when absent.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class PhoneUsageEventConfig (
    val timeWindowSeconds: Float = 30f
)
