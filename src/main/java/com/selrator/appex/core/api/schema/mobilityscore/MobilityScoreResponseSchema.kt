/*
 * Moshi-mapped top-level response: a required integer status, plus data and error objects that may
 * each be null or absent.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class MobilityScoreResponseSchema (
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: MobilityScoreDataSchema?,
    @Json(name = "error") val error: MobilityScoreErrorSchema?
)
