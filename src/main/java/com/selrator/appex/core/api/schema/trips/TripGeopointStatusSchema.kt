/*
 * Status block: an optional numeric code, version and request id strings, and a list of errors.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class TripGeopointStatusSchema(
    val code: Int?,
    val version: String?,
    val requestId: String?,
    val errors: List<TripGeopointStatusErrorSchema>?
)
