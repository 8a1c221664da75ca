package com.selrator.appex.core.api.schema.user

import pk.CallbackDefaults
import pk.JsonClass

/**
 * likelihood, origin, departureTime, destination, arrivalTime and updatedTs are required; the
 * other fields may be absent or null. The tripId property is read from and written to the JSON key
 * "latestTripId".
 */
@JsonClass(generateAdapter = true)
class UserCommuteSchema(
    @CallbackDefaults(name = "likelihood")
    val likelihood: Double,
    @CallbackDefaults(name = "origin")
    val origin: UserOriginSchema,
    @CallbackDefaults(name = "dayOfWeek")
    val dayOfWeek: String?,
    @CallbackDefaults(name = "departureDayOfWeek")
    val departureDayOfWeek: Int?,
    @CallbackDefaults(name = "departureTime")
    val departureTime: UserTimeSchema,
    @CallbackDefaults(name = "destination")
    val destination: UserDestinationSchema,
    @CallbackDefaults(name = "arrivalDayOfWeek")
    val arrivalDayOfWeek: Int?,
    @CallbackDefaults(name = "arrivalTime")
    val arrivalTime: UserTimeSchema,
    @CallbackDefaults(name = "updatedTs")
    val updatedTs: String,
    @CallbackDefaults(name = "commuteId")
    val commuteId: String?,
    @CallbackDefaults(name = "latestTripId")
    val tripId: String?,
    @CallbackDefaults(name = "paths")
    val paths: List<UserCommutePathSchema>?
)
