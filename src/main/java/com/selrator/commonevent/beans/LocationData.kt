package com.selrator.commonevent.beans

/**
 * Contains the location data.
 */
data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val accuracy: Float,
    val verticalAccuracy: Float,
    val altitude: Double,
    val bearing: Float,
    override val sensorTime: Long,
    override val timeReceived: Long,
    val gpsTimestamp: Long

) : IBaseData
