package com.selrator.appex.core.api.schema.score

import pk.b_2
import pk.c_2

/**
 * Every field is nullable, so a response that omits or nulls any key still parses. Callers must
 * handle null for each score, count, distance and timestamp.
 */
@c_2(generateAdapter = true)
class ScoreDataSchema(
    @b_2(name = "brakingScore")
    val brakingScore: Int?,
    @b_2(name = "distractedDrivingScore")
    val distractedDrivingScore: Int?,
    @b_2(name = "earliestActiveDatetime")
    val earliestActiveDatetime: String?,
    @b_2(name = "latestActiveDatetime")
    val latestActiveDatetime: String?,
    @b_2(name = "observedDays")
    val observedDays: Int?,
    @b_2(name = "score")
    val score: Int?,
    @b_2(name = "speedingScore")
    val speedingScore: Int?,
    @b_2(name = "timeCalculated")
    val timeCalculated: String?,
    @b_2(name = "timeOfDayScore")
    val timeOfDayScore: Int?,
    @b_2(name = "totalMiles")
    val totalMiles: Double?,
    @b_2(name = "tripCount")
    val tripCount: Int?,
    @b_2(name = "userId")
    val userId: String?,
    @b_2(name = "userStatus")
    val userStatus: String?
)
