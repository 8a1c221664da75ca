/*
 * Holds acceleration and deceleration thresholds and a suppression window in seconds; decoding
 * falls back to the defaults when fields are omitted.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class AccelerationEventConfig (
    val accelThreshold: Float = 3.17398f,
    val deaccelThreshold: Float = 3.17398f,
    val suppressionWindowSeconds: Int = 10
)
