/*
 * Moshi-mapped error body with a required code string and a required message string.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class MobilityScoreErrorSchema (
    @Json(name = "code") val code: String,
    @Json(name = "message") val message: String
)
