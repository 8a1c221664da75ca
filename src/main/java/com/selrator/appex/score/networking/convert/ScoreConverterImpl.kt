/*
 * Maps the server's score schema onto the public Score model by unwrapping its data payload. Most
 * fields are copied unchanged, three timestamps are parsed with one shared pattern, and constant
 * defaults fill in a missing overall score, mileage, trip count or user status.
 */
package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.schema.score.ScoreDataSchema
import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score

/**
 * An implementation of [ScoreConverter] which handles default values from the [ScoreSchema].
 */
internal class ScoreConverterImpl : ScoreConverter {

    /**
     * Unwraps the schema envelope; all field mapping happens in the private overload on its data
     * payload.
     */
    override fun toScore(schema: ScoreSchema): Score {
        return toScore(schema.data)
    }

    private fun toScore(schema: ScoreDataSchema): Score {
        val brakingScore =
            schema.brakingScore
        val distractedDrivingScore = schema.distractedDrivingScore
        // Each timestamp string goes to DateConverterHelper with the same TIME_FORMAT, so all
        // three must share one wire format.
        val earliestActiveDatetime = DateConverterHelper.createDateConverter(
            schema.earliestActiveDatetime,
            TIME_FORMAT
        )
        val latestActiveDatetime = DateConverterHelper.createDateConverter(
            schema.latestActiveDatetime,
            TIME_FORMAT
        )
        // Observed days and the sub-scores on nearby lines get no defaults and keep whatever
        // nullability the schema gives them.
        val observedDays = schema.observedDays
        // A null score field yields an overallScore of 100, not 0.
        val overallScore = schema.score ?: DEFAULT_OVERALL_SCORE
        val speedingScore = schema.speedingScore
        val timeOfDayScore = schema.timeOfDayScore
        val timeCalculated =
            DateConverterHelper.createDateConverter(schema.timeCalculated, TIME_FORMAT)

        // Absent mileage defaults to 0.0 before wrapping, so totalDistance is a DistanceConverter
        // even when totalMiles is missing.
        val totalDistance = DistanceConverter(schema.totalMiles ?: DEFAULT_TOTAL_DISTANCE)
        val tripCount = schema.tripCount ?: DEFAULT_TRIP_COUNT
        val userStatus = schema.userStatus ?: DEFAULT_USER_STATUS

        return Score(
            brakingScore = brakingScore,
            distractedDrivingScore = distractedDrivingScore,
            earliestActiveTime = earliestActiveDatetime,
            latestActiveTime = latestActiveDatetime,
            observedDays = observedDays,
            overallScore = overallScore,
            speedingScore = speedingScore,
            timeCalculated = timeCalculated,
            timeOfDayScore = timeOfDayScore,
            totalDistance = totalDistance,
            tripCount = tripCount,
            userStatus = userStatus
        )
    }

    private companion object {
        // Default values
        const val DEFAULT_OVERALL_SCORE = 100
        const val DEFAULT_TOTAL_DISTANCE = 0.0
        const val DEFAULT_TRIP_COUNT = 0
        const val DEFAULT_USER_STATUS = ""

        // Formats
        const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX"
    }
}
