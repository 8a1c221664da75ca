/*
 * Implements TripConverter by handing each schema conversion to one of three injected converters:
 * summaries to the trip-info converter, details and geopoints to the detail converter, update
 * properties to the general converter. Rejection reasons are mapped inline, and the two day-string
 * methods compute a millisecond time and format it through BaseConverter.toDayString. The
 * ExceptionManager is not kept here but passed on to BaseConverter.
 */
package com.selrator.appex.intel.trips.networking.convert

import android.location.Location

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.intel.trips.networking.convert.privy.BaseConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripGeneralConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripIntelInfoConverter

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

internal class TripConverterImpl(
    private val tripIntelInfoConverter: TripIntelInfoConverter,
    private val tripDetailConverter: TripDetailConverter,
    private val tripIntelGeneralConverter: TripGeneralConverter,
    exceptionManager: ExceptionManager
) : TripConverter, BaseConverter(exceptionManager) {

    @Throws(ConversionException::class)
    override fun convert(schema: TripSummarySchema, pageNumber: Int)
            : TripIntelInfo {
        return tripIntelInfoConverter.convert(schema, pageNumber)
    }


    @Throws(ConversionException::class)
    override fun toBeginningOfDayString(time: Long): String {
        // The time goes to toDayString unchanged, with no calendar adjustment, unlike
        // toEndOfDayString.
        return super.toDayString(time)
    }

    @Throws(ConversionException::class)
    override fun toEndOfDayString(time: Long): String {
        // Calendar.getInstance uses the device's default time zone, so the boundary is local
        // midnight, not UTC midnight.
        val calendar = Calendar.getInstance().apply { this.time = Date(time) }

        // Moves to the start of the following day: 14:30:10.500 on day D becomes 14:30:10.500 on
        // day D+1, then 00:00:00.000 on day D+1. A time exactly at midnight of day D also yields
        // midnight of D+1, and adding a day rolls over month and year ends.
        calendar.apply {
            add(Calendar.DATE, END_OF_DAY_INCREMENT)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        return super.toDayString(calendar.timeInMillis)
    }

    @Throws(ConversionException::class)
    override fun convert(schema: TripDetailsSchema
    ): TripDetail {
        return tripDetailConverter.convert(schema)
    }


    @Throws(ConversionException::class)
    override fun convert(results: ArrayList<TripSummarySchema>
    ): TripIntelInfo {
        return tripIntelInfoConverter.convert(results)
    }

    @Throws(ConversionException::class)
    override fun convert(properties: TripUpdateProperties
    ): TripUpdatePropertiesSchema {
        return tripIntelGeneralConverter.convert(properties)
    }

    @Throws(ConversionException::class)
    override fun convert(properties: TripRejectionReason
    ): TripRejectionSchema {
        // Only reasonCode is copied into the request schema.
        return TripRejectionSchema(properties.reasonCode)
    }

    @Throws(ConversionException::class)
    override fun convert(gpsEndpoints: TripGeopointSchema): List<Location> {
        return tripDetailConverter.convert(gpsEndpoints)
    }
}
