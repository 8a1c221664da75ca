package com.selrator.appex.core.api.schema.user

import pk.b_2
import pk.c_2

/**
 * Every property defaults to null. The adapter's reflective constructor lookup lists these types
 * in this exact order, so reorder both together.
 */
@c_2(generateAdapter = true)
class UserBehaviorRequestSchema(
    @b_2(name = "origin")
    val origin: UserLocationSchema? = null,
    @b_2(name = "dayOfWeek")
    val dayOfWeek: String? = null,
    @b_2(name = "departureDayOfWeek")
    val departureDayOfWeek: Int? = null,
    @b_2(name = "departureTime")
    val departureTime: Int? = null,
    @b_2(name = "destination")
    val destination: UserLocationSchema? = null,
    @b_2(name = "arrivalDayOfWeek")
    val arrivalDayOfWeek: Int? = null,
    @b_2(name = "arrivalTime")
    val arrivalTime: Int? = null,
    @b_2(name = "limit")
    val limit: Int? = null,
    @b_2(name = "demo")
    val isDemo: Boolean? = null,
    @b_2(name = "commuteId")
    val commuteId: String? = null,
    @b_2(name = "commuteFreqLessThan")
    val commuteFreqLessThan: Int? = null,
    @b_2(name = "commuteFreqGreaterThan")
    val commuteFreqGreaterThan: Int? = null,
)
