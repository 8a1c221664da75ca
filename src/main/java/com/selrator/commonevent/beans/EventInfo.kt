/*
 * Describes one event as a serializable record: its type and confidence, an output array, speed
 * and sensor readings, distance, and its start and end times and coordinates.
 */
package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode JSON that omits any of them;
 * as a plain class rather than a data class, instances compare by identity.
 */
@Serializable
class EventInfo(
    val type: Int = 0,
    val confidence: Float = 0F,
    val outputArray: FloatArray = floatArrayOf(),
    val sampleSpeed : Float = 0f,
    val sampleAccuracy : Float = 0f,
    val sensorStartReading : Float = 0f,
    val sensorEndReading : Float =0f,
    val speedChange : Float =0f,
    val milesDriven : Float =0f,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val startLatitude: Double = 0.0,
    val startLongitude: Double = 0.0,
    val endLatitude: Double = 0.0,
    val endLongitude: Double = 0.0,
    val duration: Float = 0f
)
