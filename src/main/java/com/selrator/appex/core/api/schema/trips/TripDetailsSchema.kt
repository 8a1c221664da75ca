/*
 * Models the top-level trip details object: a status value plus a data value, both required.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripDetailsSchema(
    @Json(name = "status") val status: TripsStatusSchema,
    @Json(name = "data") val data: TripDetailsDataSchema
)
