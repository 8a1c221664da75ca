/*
 * Describes a response's status block, with a non-null numeric code, non-null version and
 * requestId strings, and a non-null list of TripsErrorSchema entries.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripsStatusSchema(
    @Json(name = "code") val code: Int,
    @Json(name = "version") val version: String,
    @Json(name = "requestId") val requestId: String,
    @Json(name = "errors") val errors: List<TripsErrorSchema>
)
