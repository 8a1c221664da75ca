package com.selrator.appex.core.api.schema.trips

import pk.b_2
import pk.c_2

/**
 * Every field except sensorMethod is required. A missing or null value for any of them makes the
 * whole event fail to parse.
 */
@c_2(generateAdapter = true)
class EventDetailSchema(
    @b_2(name = "type")
    val type: Int,
    @b_2(name = "duration")
    val duration: Double,
    @b_2(name = "startLocation")
    val startLocation: TripLocationSchema,
    @b_2(name = "endLocation")
    val endLocation: TripLocationSchema,
    @b_2(name = "startTimestamp")
    val startTimestamp: String,
    @b_2(name = "endTimestamp")
    val endTimestamp: String,
    @b_2(name = "sampleSpeed")
    val sampleSpeed: Float,
    @b_2(name = "speedChange")
    val speedChange: Double,
    @b_2(name = "milesDriven")
    val milesDriven: Double,
    @b_2(name = "gpsSignalStrength")
    val gpsSignalStrength: Int,
    @b_2(name = "sensorMethod")
    val sensorMethod: String?
)
