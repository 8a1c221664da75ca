/*
 * Describes a user-behavior query as twelve optional fields, each defaulting to null, so any
 * subset of keys may appear in the JSON.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * Because every constructor parameter has a default, UserBehaviorRequestSchemaJsonAdapter must use
 * the synthetic defaults constructor whenever a key is absent from the input, which is why it
 * tracks missing keys in a bit mask.
 */
@JsonClass(generateAdapter = true)
class UserBehaviorRequestSchema(
    @Json(name = "origin")
    val origin: UserLocationSchema? = null,
    @Json(name = "dayOfWeek")
    val dayOfWeek: String? = null,
    @Json(name = "departureDayOfWeek")
    val departureDayOfWeek: Int? = null,
    @Json(name = "departureTime")
    val departureTime: Int? = null,
    @Json(name = "destination")
    val destination: UserLocationSchema? = null,
    @Json(name = "arrivalDayOfWeek")
    val arrivalDayOfWeek: Int? = null,
    @Json(name = "arrivalTime")
    val arrivalTime: Int? = null,
    @Json(name = "limit")
    val limit: Int? = null,
    @Json(name = "demo")
    val isDemo: Boolean? = null,
    @Json(name = "commuteId")
    val commuteId: String? = null,
    @Json(name = "commuteFreqLessThan")
    val commuteFreqLessThan: Int? = null,
    @Json(name = "commuteFreqGreaterThan")
    val commuteFreqGreaterThan: Int? = null,
)
