/*
 * Turns trip summary schemas from the network into TripIntelInfo domain objects. A single page is
 * first checked for a successful status, then its data, paging and page number go to a shared
 * private builder. A list of pages is merged into one TripsDataSchema and built with no paging.
 * The builder converts the date range, maps each trip in order and derives paging from the page
 * number and any server paging.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.schema.trips.TripDataSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripsDataSchema
import com.selrator.appex.core.api.schema.trips.TripsPagingSchema
import com.selrator.appex.core.api.trips.TripInfo
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripPaging
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.util.concurrent.TimeUnit

class TripIntelInfoConverterImpl(
    exceptionManager: ExceptionManager
) : BaseConverter(exceptionManager), TripIntelInfoConverter {

    /**
     * Any status code outside 200..299 throws ConversionException with text built from the status
     * errors, so a failed page never yields a result; for example, 404 throws while 204 converts.
     */
    override fun convert(schema: TripSummarySchema, pageNumber: Int): TripIntelInfo {
        var result: TripIntelInfo

        // Inside this block, code and errors refer to the status fields, not to the schema itself.
        with (schema.status) {
            if (code !in 200..299) {
                throw ConversionException(toMessage(errors))
            }
            result = convert(schema.data, schema.paging, pageNumber)
        }
        return result
    }

    /**
     * Trips from every page are appended in page order, and pages whose trip list is null add
     * nothing. The date range comes only from the first page. An empty list gives zero since and
     * until, an empty trip list and no paging.
     */
    override fun convert(pages: List<TripSummarySchema>): TripIntelInfo {
        var result: TripIntelInfo

        if (pages.isNotEmpty()) {
            val trips = mutableListOf<TripDataSchema>()

            for (page in pages) {
                page.data.trips?.let { trips.addAll(it) }
            }
            val tripsDataSchema = TripsDataSchema(
                since = pages.first().data.since,
                until = pages.first().data.until,
                trips = trips
            )
            // Passing null for both paging and page number makes the paging step return null, so
            // merged results never carry paging.
            result = convert(tripsDataSchema, null, null)
        } else {
            result = TripIntelInfo(0, 0, mutableListOf(), null)
        }

        return result
    }

    /**
     * Null trips are treated as an empty list, so both the trip list and the paging count work on
     * a non-null list.
     */
    private fun convert(schema: TripsDataSchema, pagingSchema: TripsPagingSchema?, pageNumber: Int?): TripIntelInfo {
        val tripDataSchemaList = schema.trips ?: emptyList()
        return TripIntelInfo(
            since = convertDay(schema.since),
            until = convertDay(schema.until),
            trips = convertTrips(tripDataSchemaList),
            paging = convert(tripDataSchemaList, pagingSchema, pageNumber)
        )
    }

    /**
     * Paging is only built when a page number is given. Server paging supplies the count when
     * present. Without it, only page 0 gets paging, counted from the trips on hand: 7 trips on
     * page 0 gives TripPaging(7, 0), while page 2 with no paging schema gives null.
     */
    private fun convert(trips: List<TripDataSchema>, pagingSchema: TripsPagingSchema?, pageNumber: Int?): TripPaging? {
        var result: TripPaging? = null

        if (pageNumber != null) {
            if (pagingSchema != null) {
                result = TripPaging(
                    pagingSchema.count,
                    pageNumber
                )
            } else if (pageNumber == 0) {
                result = TripPaging(
                    trips.size,
                    pageNumber
                )
            }
        }

        return result
    }

    /**
     * Keeps the input order, producing one TripInfo for each schema.
     */
    private fun convertTrips(tripSchemas: List<TripDataSchema>): List<TripInfo> {
        val result = mutableListOf<TripInfo>()

        for (tripSchema in tripSchemas) {
            result.add(convert(tripSchema))
        }

        return result
    }

    /**
     * Maps one trip field by field: a null memberDeviceId becomes an empty string and duration is
     * read as seconds. Speeds, distance and times are wrapped in their converter types, while
     * locations and predicted or user-labelled modes go through conversion helpers.
     */
    private fun convert(tripSchema: TripDataSchema): TripInfo {
        return TripInfo(
            id = tripSchema.id,
            memberDeviceId = tripSchema.memberDeviceId ?: "",
            rejectCode = tripSchema.rejectCode,
            rejectReason = tripSchema.rejectReason,
            startLocation = convert(tripSchema.startLocation),
            endLocation = convert(tripSchema.endLocation),
            startTime = DateConverterHelper.createDateConverter(tripSchema.startTime),
            endTime = DateConverterHelper.createDateConverter(tripSchema.endTime),
            speedingCount = tripSchema.speedingCount,
            hardBrakingCount = tripSchema.hardBrakingCount,
            extremeBrakingCount = tripSchema.extremeBrakingCount,
            averageSpeed = SpeedConverter(tripSchema.averageSpeed),
            maxSpeed = SpeedConverter(tripSchema.maxSpeed),
            totalDistance = DistanceConverter(tripSchema.distance),
            duration = TimeConverter(tripSchema.duration, TimeUnit.SECONDS),
            grade = tripSchema.grade,
            vehicleModePrediction = convertToVehicleMode(tripSchema.vehicleModePrediction),
            driverPassengerPrediction = convertToPassengerMode(tripSchema.driverPassengerPrediction),
            userLabeledDriverPassenger = convertToPassengerMode(tripSchema.userLabeledDriverPassenger),
            userLabeledVehicleMode = convertToVehicleMode(tripSchema.userLabeledVehicleMode)
        )
    }

}
