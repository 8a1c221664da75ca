/*
 * Holds the score payload as thirteen nullable properties, each bound to the JSON key of the same
 * name; after decoding, a missing key and an explicit null both end up as null here.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * Every property is nullable, so decoding requires none of these keys.
 */
@JsonClass(generateAdapter = true)
class ScoreDataSchema(
    @Json(name = "brakingScore")
    val brakingScore: Int?,
    @Json(name = "distractedDrivingScore")
    val distractedDrivingScore: Int?,
    @Json(name = "earliestActiveDatetime")
    val earliestActiveDatetime: String?,
    @Json(name = "latestActiveDatetime")
    val latestActiveDatetime: String?,
    @Json(name = "observedDays")
    val observedDays: Int?,
    @Json(name = "score")
    val score: Int?,
    @Json(name = "speedingScore")
    val speedingScore: Int?,
    @Json(name = "timeCalculated")
    val timeCalculated: String?,
    @Json(name = "timeOfDayScore")
    val timeOfDayScore: Int?,
    @Json(name = "totalMiles")
    val totalMiles: Double?,
    @Json(name = "tripCount")
    val tripCount: Int?,
    @Json(name = "userId")
    val userId: String?,
    @Json(name = "userStatus")
    val userStatus: String?
)
