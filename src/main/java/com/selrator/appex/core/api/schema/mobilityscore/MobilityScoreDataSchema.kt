/*
 * Moshi-mapped body of a score response: an average score plus the list of individual score
 * entries, both required.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class MobilityScoreDataSchema (
    @Json(name = "averageScore") val averageScore: Int,
    @Json(name = "scores") val scores: List<MobilityScoreSchema>
)
