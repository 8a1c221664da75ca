/*
 * Holds the paging block of a trips response, with a required integer count.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripsPagingSchema(
    @Json(name = "count") val count: Int
)
