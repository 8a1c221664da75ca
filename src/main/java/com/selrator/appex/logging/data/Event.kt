package com.selrator.appex.logging.data

import pk.b_2

/**
 * date defaults to System.currentTimeMillis(), evaluated when each Event is constructed.
 */
data class Event(
    @b_2(name = "event_id")
    val eventId: String,
    @b_2(name = "event_description")
    val description: String,
    @b_2(name = "details")
    val details: List<EventDetail>,
    @b_2(name = "event_date")
    val date: Long = System.currentTimeMillis()
)
