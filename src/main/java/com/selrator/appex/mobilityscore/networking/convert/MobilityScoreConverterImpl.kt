package com.selrator.appex.mobilityscore.networking.convert

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreEventSchema
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreSchema
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Class that implements the MobilityScoreConverter. Simply transforms the data into a model object.
 */
internal class MobilityScoreConverterImpl : MobilityScoreConverter {
    /**
     * Maps each event id to its [DrivingEventType]; any failure is reported as a [ConversionException].
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun convertEvents(events: List<MobilityScoreEventSchema>): List<DrivingEventType> =
        try {
            // An id that DrivingEventType.from cannot map fails the whole list, so no partial
            // result is returned.
            events.map {
                DrivingEventType.from(it.id)
            }
        } catch (e: Exception) {
            throw ConversionException(e.message ?: "Convert Events failed", e)
        }

    /**
     * Returns null when the response has no data; a failing score or event surfaces as
     * ConversionException.
     */
    override fun convertSchemaToMobilityScore(data: MobilityScoreResponseSchema): DailyDriverPulse? =
        data.data?.let {
            DailyDriverPulse(
                it.averageScore,
                convertScores(it.scores)
            )
        }

    @Suppress("TooGenericExceptionCaught")
    internal fun convertScores(scores: List<MobilityScoreSchema>): List<DailyDriverPulseDetail> =
        try {
            scores.map {
                DailyDriverPulseDetail(
                    it.tripId,
                    DateConverterHelper.createDateConverter(
                        date = it.tripStart,
                        format = MobilityScoreConverter.DATE_FORMAT_TRIP_START
                    ),
                    it.score,
                    convertEvents(it.events)
                )
            }
        } catch (e: Exception) {
            // Failures from convertEvents are already a ConversionException and get wrapped once
            // more here.
            throw ConversionException(e.message ?: "Convert Scores failed", e)
        }

    override fun toDayString(time: Long, format: String): String {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. It uses the device
        // time zone, with Latin digits, so one epoch can give different days on different devices.
        val sdf = SimpleDateFormat(format, Locale.US)
        return sdf.format(Date(time))
    }
}
