package com.selrator.accelerationevent.beans.payload

import kotlinx.serialization.Serializable

/**
 * The payload of one harsh acceleration or braking event: where and when it started and ended,
 * its confidence, speed, duration and speed change, and the model and outputs that found it.
 */
@Serializable
data class EventPayload(
    val startLatitude: Double,
    val startLongitude: Double,
    val endLatitude: Double,
    val endLongitude: Double,
    val startTime: Long,
    val endTime: Long,
    val confidence: Float,
    val sampleSpeed: Float,
    val duration: Float,
    val speedChange: Float,
    val schemaVersion: String,
    val modelObjectInfo: ModelObjectInfo,
    val modelOutputs: ModelOutputs
)
