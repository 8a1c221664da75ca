package com.selrator.commonevent.beans

import cr.Serializable
import hr.h_2
import hr.j_2

/**
 * Contains the event summary data
 */
@Serializable
data class EventSummary(
    val tripId: String,
    val osVersion: String,
    val deviceName: String,
    val sdkVersion: String,
    val appVersion: String,
    val mobileOs: String,
    val eventType: Int,
    val eventId: String,
    val tripDistance: Float,
    val locale: String,
    val tripStartLocation: String,
    val tripEndLocation: String,
    val tripStartTime: Long,
    val tripEndTime: Long,
    @Serializable(j_2::class) val eventData: h_2

)
