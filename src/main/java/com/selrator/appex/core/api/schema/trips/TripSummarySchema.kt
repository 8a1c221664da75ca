/*
 * Mirrors a trips summary: status and data must be present and non-null, while paging may be
 * absent or null.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripSummarySchema(
    @Json(name = "status") val status: TripsStatusSchema,
    @Json(name = "data") val data: TripsDataSchema,
    @Json(name = "paging") val paging: TripsPagingSchema?
)
