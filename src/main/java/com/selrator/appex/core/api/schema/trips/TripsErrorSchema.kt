/*
 * Holds an optional error code and message, each defaulting to null when its key is absent.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripsErrorSchema(
    @Json(name = "code") val code: String? = null,
    @Json(name = "message") val message: String? = null
)
