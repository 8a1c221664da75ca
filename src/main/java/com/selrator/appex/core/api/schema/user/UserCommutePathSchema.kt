/*
 * Holds one path entry of a commute, read from JSON: an id, a latest-trip string, a count and a
 * probability, all four required.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class UserCommutePathSchema(
    @Json(name = "pathId")
    val pathId: Int,
    @Json(name = "pathLatestTrip")
    val pathLatestTrip : String,
    @Json(name = "pathCount")
    val pathCount : Int,
    @Json(name = "pathProbability")
    val pathProbability : Double
)
