/*
 * Holds one string key/value pair that belongs to an Event's details.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json
data class EventDetail(
    @Json(name = "key")
    val key: String,
    @Json(name = "value")
    val value: String
)
