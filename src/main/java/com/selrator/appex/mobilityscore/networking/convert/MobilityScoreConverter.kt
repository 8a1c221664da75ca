package com.selrator.appex.mobilityscore.networking.convert

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema

/**
 * Interface that defines the definition of a converter.
 * The converter is responsible for transforming the data coming from the backend into
 * the data model objects one is working with
 */
interface MobilityScoreConverter {
    /**
     * Function that transforms a [MobilityScoreResponseSchema] into a [com.selrator.appex.core.api.mobilityscore.DailyDriverPulse]
     * @param data The object that needs to be mapped into the model object
     * @return The created object
     */
    @Throws(ConversionException::class)
    fun convertSchemaToMobilityScore(data: MobilityScoreResponseSchema): DailyDriverPulse?

    /**
     * Function that transforms the epoch time into a string
     * @param time epoch time
     * @return string representing the epoch time
     */
    fun toDayString(
        time: Long, format: String = DATE_FORMAT_YYYY_MM_DD
    ): String

    /**
     * DATE_FORMAT_YYYY_MM_DD is the default pattern of toDayString. DATE_FORMAT_TRIP_START is used
     * when building trip start dates in convertScores and expects a time down to milliseconds.
     * Both are SimpleDateFormat patterns.
     */
    companion object {
        const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
        const val DATE_FORMAT_TRIP_START = "yyyy-MM-dd HH:mm:ss.SSS"
    }
}
