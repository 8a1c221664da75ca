/*
 * Describes one logged occurrence: an id, a description and a list of key/value details.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json
/**
 * If the caller passes no date, it is set to the current epoch time in milliseconds when the
 * object is built.
 */
data class Event(
    @Json(name = "event_id")
    val eventId: String,
    @Json(name = "event_description")
    val description: String,
    @Json(name = "details")
    val details: List<EventDetail>,
    @Json(name = "event_date")
    val date: Long = System.currentTimeMillis()
)
