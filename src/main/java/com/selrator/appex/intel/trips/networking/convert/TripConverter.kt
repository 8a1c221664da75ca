/*
 * Declares the conversions between the trips API schema types and the app's trip types: summaries
 * and details become TripIntelInfo and TripDetail, update and rejection values become request
 * schemas, a geopoint schema becomes Location points, and two helpers turn a millisecond time into
 * day-boundary strings. Overloads are chosen by argument type, so each input type maps to exactly
 * one method.
 */
package com.selrator.appex.intel.trips.networking.convert

import android.location.Location

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

import java.util.ArrayList

interface TripConverter {

    @Throws(ConversionException::class)
    fun convert(schema: TripSummarySchema, pageNumber: Int): TripIntelInfo

    @Throws(ConversionException::class)
    fun convert(schema: TripDetailsSchema): TripDetail

    /**
     * Builds one TripIntelInfo from a whole list of summaries, with no page number supplied.
     */
    @Throws(ConversionException::class)
    fun convert(results: ArrayList<TripSummarySchema>): TripIntelInfo

    @Throws(ConversionException::class)
    fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema

    @Throws(ConversionException::class)
    fun convert(properties: TripRejectionReason): TripRejectionSchema

    @Throws(ConversionException::class)
    fun convert(gpsEndpoints: TripGeopointSchema): List<Location>

    @Throws(ConversionException::class)
    fun toBeginningOfDayString(time: Long): String

    @Throws(ConversionException::class)
    fun toEndOfDayString(time: Long): String
}
