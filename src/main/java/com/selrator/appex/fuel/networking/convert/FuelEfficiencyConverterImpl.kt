/*
 * Maps fuel-efficiency response schemas into domain score objects, turning nullable schema fields
 * into defaults instead of failing. Both public converters pass each trip through
 * createFuelEfficiencyScoreDetail, which relies on convertEventsList and the String and Int
 * extensions to decode event severities and score codes. Only a missing data block or trip list
 * raises ConversionException. Anything else that is missing becomes UNKNOWN, zero or an empty
 * list. The class keeps no state between calls.
 */
package com.selrator.appex.fuel.networking.convert

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.fuelefficiency.DrivingEventSeverity
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.fuelefficiency.FuelScore
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencyEventSchema
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencyTripSchema

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FuelEfficiencyConverterImpl : FuelEfficiencyConverter {

    @Throws(ConversionException::class)
    override fun convertToFuelEfficiencyScoreInfo(
        scoreInfoSchema: FuelEfficiencySchema
    ): FuelEfficiencyScoreInfo {
        val fuelEfficiencyDetails: ArrayList<FuelEfficiencyScoreDetail> = ArrayList()

        // A null data block or trips list reaches the elvis and throws. An empty list passes
        // through apply, which returns the non-null list, so the result has no trips rather than
        // an error.
        scoreInfoSchema.data?.trips?.apply {
            this.forEach { trip ->
                fuelEfficiencyDetails.add(createFuelEfficiencyScoreDetail(trip))
            }
        } ?: throw ConversionException(httpErrorEmptyBody("FuelEfficiencyConverterImpl"))

        // The average score uses the same 1 to 4 code mapping as trip scores; a missing value or
        // any code outside that range becomes UNKNOWN.
        return FuelEfficiencyScoreInfo(
            averageScore = scoreInfoSchema.data?.averageScore?.toInt()?.toFuelScore()
                ?: FuelScore.UNKNOWN,
            trips = fuelEfficiencyDetails
        )
    }

    /**
     * Only the first trip is converted and any others are ignored. Unlike the summary conversion,
     * an empty trips list also throws here, because firstOrNull yields null.
     */
    @Throws(ConversionException::class)
    override fun convertToFuelEfficiencyScoreDetail(
        detailScoreSchema: FuelEfficiencySchema
    ): FuelEfficiencyScoreDetail =
        detailScoreSchema.data?.trips?.firstOrNull()?.run {
            createFuelEfficiencyScoreDetail(this)
        } ?: throw ConversionException(httpErrorEmptyBody("FuelEfficiencyConverterImpl"))

    /**
     * Builds one detail from a trip, replacing each missing field with a default: score UNKNOWN,
     * each of the three gallon figures 0, and events an empty list.
     */
    private fun createFuelEfficiencyScoreDetail(
        fuelEfficiencyTripSchema: FuelEfficiencyTripSchema
    ): FuelEfficiencyScoreDetail =
        FuelEfficiencyScoreDetail(
            tripId = fuelEfficiencyTripSchema.tripId ?: "",
            score = fuelEfficiencyTripSchema.score?.toInt()?.toFuelScore() ?: FuelScore.UNKNOWN,
            startTime = fuelEfficiencyTripSchema.tripStart?.let {
                // The trip start string is handed to the date helper with a date, time and
                // milliseconds pattern; a missing start passes null to the helper instead.
                DateConverterHelper.createDateConverter(it, "yyyy-MM-dd HH:mm:ss.SSS")
            } ?: DateConverterHelper.createDateConverter(null),
            predictedGallonsUsed = fuelEfficiencyTripSchema.predictedGallonsUsed?.toFloat()
                ?: GALLONS_DEFAULT,
            idealGallonsUsed = fuelEfficiencyTripSchema.idealGallonsUsed?.toFloat()
                ?: GALLONS_DEFAULT,
            gallonsWasted = fuelEfficiencyTripSchema.gallonsUsedDelta?.toFloat()
                ?: GALLONS_DEFAULT,
            events = fuelEfficiencyTripSchema.events?.convertEventsList()
                ?: arrayListOf()
        )

    /**
     * Looking for a first occurrence of _ of this format:
     * drivingEventType_severity_usrUnits.up
     */
    internal fun String.toDrivingEventSeverity(): DrivingEventSeverity =
        try {
            // Speeding entries carry no severity, so their second segment is never read. The
            // comparison is case-sensitive, so only an exact lowercase speed prefix matches.
            if (isSpeedingEvent()) {
                DrivingEventSeverity.NOT_APPLICABLE
            } else {
                // For brake_hard_mph the first underscore is at 5 and the next at 10, so the
                // segment is hard and the result is HARD. The segments ex and moex map the same
                // way, and any other segment gives UNKNOWN.
                val severity = this.parseSeverity()
                when (severity) {
                    HARD -> DrivingEventSeverity.HARD
                    EXTREME -> DrivingEventSeverity.EXTREME
                    VERY_EXTREME -> DrivingEventSeverity.VERY_EXTREME
                    else -> DrivingEventSeverity.UNKNOWN
                }
            }
        } catch (exception: Exception) {
            // A string with no underscore, or a non-speeding one with only one underscore, makes
            // indexOf return -1 and substring throw, which lands here as UNKNOWN.
            DrivingEventSeverity.UNKNOWN
        }

    /**
     * Score codes 1 to 4 map from POOR up to VERY_GOOD in order; zero, negative or larger codes
     * give UNKNOWN.
     */
    internal fun Int.toFuelScore(): FuelScore =
        when (this) {
            CODE_POOR -> FuelScore.POOR
            CODE_AVERAGE -> FuelScore.AVERAGE
            CODE_GOOD -> FuelScore.GOOD
            CODE_VERY_GOOD -> FuelScore.VERY_GOOD
            else -> FuelScore.UNKNOWN
        }

    companion object {
        private const val CODE_POOR = 1
        private const val CODE_AVERAGE = 2
        private const val CODE_GOOD = 3
        private const val CODE_VERY_GOOD = 4
        private const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
        private const val SPEEDING = "speed"
        private const val HARD = "hard"
        private const val EXTREME = "ex"
        private const val VERY_EXTREME = "moex"
        /**
         * Moves past the underscore itself so the severity segment starts on its first character.
         */
        private const val START_INDEX_INCREMENT = 1
        private const val GALLONS_DEFAULT = 0F
    }

    /**
     * Keeps the input order and produces one event per entry. An id is converted to Int and passed
     * to DrivingEventType.from, and a missing id or type falls back to UNKNOWN.
     */
    private fun List<FuelEfficiencyEventSchema>.convertEventsList(): ArrayList<FuelEfficiencyScoreEvent> =
        ArrayList<FuelEfficiencyScoreEvent>().apply {
            this@convertEventsList.forEach { event ->
                add(
                    FuelEfficiencyScoreEvent(
                        type = event.id?.toInt()?.let {
                            DrivingEventType.from(it)
                        } ?: DrivingEventType.UNKNOWN,
                        severity = event.type?.toDrivingEventSeverity() ?: DrivingEventSeverity.UNKNOWN
                    )
                )
            }
        }

    private fun String.isSpeedingEvent(): Boolean {
        // With no underscore, endIndex is -1 and substring throws; toDrivingEventSeverity catches
        // this.
        val endIndex = this.indexOf("_", startIndex = 0, ignoreCase = true)
        return this.substring(0, endIndex) == SPEEDING
    }

    private fun String.parseSeverity(): String {
        val startIndex =
            this.indexOf("_", startIndex = 0, ignoreCase = true).plus(START_INDEX_INCREMENT)
        // The severity ends at the second underscore, and any text after it is never read.
        val endIndex = this.indexOf("_", startIndex = startIndex, ignoreCase = true)
        return this.substring(startIndex, endIndex)
    }

    /**
     * Formats in the JVM default time zone, so the same instant can give different days under
     * different zone settings. A new formatter is built on each call because SimpleDateFormat
     * instances must not be shared across threads.
     */
    override fun toDayString(time: Long): String =
        SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD, Locale.US).format(Date(time))
}
