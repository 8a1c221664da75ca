/*
 * Describes one trip event: its type and timing, start and end locations, speed figures, distance
 * and GPS strength. Every property except sensorMethod is non-null, so the adapter treats all the
 * other keys as required.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * sampleSpeed is a Float, while the other fractional values are Double.
 */
@JsonClass(generateAdapter = true)
class EventDetailSchema(
    @Json(name = "type")
    val type: Int,
    @Json(name = "duration")
    val duration: Double,
    @Json(name = "startLocation")
    val startLocation: TripLocationSchema,
    @Json(name = "endLocation")
    val endLocation: TripLocationSchema,
    @Json(name = "startTimestamp")
    val startTimestamp: String,
    @Json(name = "endTimestamp")
    val endTimestamp: String,
    @Json(name = "sampleSpeed")
    val sampleSpeed: Float,
    @Json(name = "speedChange")
    val speedChange: Double,
    @Json(name = "milesDriven")
    val milesDriven: Double,
    @Json(name = "gpsSignalStrength")
    val gpsSignalStrength: Int,
    @Json(name = "sensorMethod")
    val sensorMethod: String?
)
