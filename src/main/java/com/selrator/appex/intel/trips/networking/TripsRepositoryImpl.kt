/*
 * Implements the trips repository by turning each call into an authenticated request. It reads the
 * stored session, builds a request from a configured endpoint URL plus the session's user and
 * device ids, runs it through the networking layer, and maps the resulting ArityResponse into
 * domain values with the converter. A missing session, an empty body or a non-OK status each ends
 * in a TripsRepository.TripsException. Methods differ in which exceptions they report to the
 * exception manager before wrapping: some catch every exception, while others catch only
 * ConversionException, so their error-response exceptions propagate unreported.
 * queryAllTripsForUser pages through trip summaries until a short page, and the two queryTrips
 * overloads fetch a single page through the matching private summary helper.
 */
package com.selrator.appex.intel.trips.networking

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import com.selrator.appex.intel.trips.networking.convert.TripConverter
import com.selrator.appex.intel.trips.networking.endpoint.TripsEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Repository backed by the networking layer; every public method needs a stored session and throws
 * TripsRepository.TripsException without one, so the SDK must have stored a session before any
 * call.
 */
@Suppress("MaximumLineLength", "UnsafeCallOnNullableType")
internal class TripsRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val tripsEndpoint: TripsEndpoint,
    private val converter: TripConverter,
    private val exceptionManager: ExceptionManager,
    private val configurationProvider: ConfigurationProvider
) : TripsRepository {

    /**
     * Operation names passed to httpErrorEmptyBody and httpErrorBadRequest so error messages say
     * which request failed.
     */
    private val tripSummaryTag = "Trip Summary"
    private val tripDetailTag = "Trip Details"
    /**
     * Shared by rejectTrip, restoreTrip and updateTrip, so their error messages read the same.
     */
    private val tripUpdateTag = "Trip Update"
    private val fetchTripGpsTrailTag = "Fetch Trip Gps Trail"

    /**
     * Fetches the geopoints of one trip and converts them into Location objects; any failure is
     * reported and rethrown as TripsException.
     */
    override suspend fun fetchTripGpsTrail(tripId: String): List<Location> {
        try {
            var session = sessionStore.fetchSession()

            if (session != null) {
                // The base URL is read from configuration on every call, so a configuration change
                // applies to the next request.
                val response = networking.call(
                    tripsEndpoint.fetchTripGeopoints(
                        configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT),
                        tripId = tripId,
                        deviceId = session.deviceId,
                        userId = session.userId
                    )
                )

                when (response) {
                    is ArityResponse.Success -> {
                        // The return inside let leaves the function with the converted list; only
                        // when data is null does the elvis branch throw, and the outer catch then
                        // reports and wraps that ConversionException.
                        response.data?.let { return converter.convert(it) }
                            ?: throw ConversionException(httpErrorEmptyBody(fetchTripGpsTrailTag))
                    }
                    is ArityResponse.ErrorNoBody ->
                        throw TripsRepository.TripsException(httpErrorEmptyBody(fetchTripGpsTrailTag))
                    is ArityResponse.ErrorNotOk ->
                        throw TripsRepository.TripsException(
                            httpErrorBadRequest(response.code, response.message ?: "", fetchTripGpsTrailTag)
                        )
                }
            } else {
                throw TripsRepository.TripsException(
                    "Unable to request a session refresh as there is not currently a session stored on this " +
                        "device. Please reinitialize AritySDK."
                )
            }
        } catch (exception: CancellationException) {
            // Cancellation is rethrown as is, unreported and unwrapped, so it is not turned into a
            // TripsException.
            throw exception
        } catch (exception: Exception) {
            // Every other exception, including the TripsExceptions thrown above for error
            // responses and a missing session, is reported here and wrapped once more.
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsRepository.TripsException(exception)
        }
    }

    /**
     * Collects every trip summary page for the user from the start of day of epoch zero to the end
     * of the day after now, then converts all pages at once.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun queryAllTripsForUser(): TripIntelInfo {
        // Pages are numbered from 0 and advance only after a page succeeds.
        var currentPage = 0
        // Holds whole page responses, not single trips; the converter merges them at the end.
        val allTrips = arrayListOf<TripSummarySchema>()

        try {
            val today = System.currentTimeMillis()
            // Start of the day containing 0L, so the window reaches back to the earliest possible
            // trip.
            val beginningTime = converter.toBeginningOfDayString(0L)
            // End of the day that lies one day after the current time.
            val endTime = converter.toEndOfDayString(today + TimeUnit.DAYS.toMillis(1))

            var isFinished = false
            while (!isFinished) {
                // The session is read again for every page, so if it disappears mid-loop the query
                // stops with a TripsException.
                val session = sessionStore.fetchSession()

                if (session != null) {
                    // A failed page ends the whole query with a reported TripsException
                    try {
                        val response = executeTripSummaryWebRequest(
                            session = session,
                            start = beginningTime,
                            end = endTime,
                            page = currentPage
                        )

                        // Only the trips list decides whether to continue; the page is added as a
                        // whole when that list is non-null.
                        val trips = response.data.trips

                        if (trips != null) {
                            allTrips.add(response)
                            // A page of fewer than 25 trips is taken as the last one: page 0 with
                            // 25 trips and page 1 with 10 trips gives two pages in allTrips and
                            // stops after page 1; an empty list is added and also stops.
                            isFinished = trips.size < 25
                        } else {
                            // A null trips list stops the loop without adding that page.
                            isFinished = true
                        }
                    } catch (e: CancellationException) {
                        // Cancellation inside a page is rethrown unreported.
                        throw e
                    } catch (e: Exception) {
                        // Any failure on a page, including an empty body or a non-OK status, is
                        // reported and wrapped, so no partial list is returned as complete.
                        exceptionManager.notifyExceptionOccurred(e)
                        throw TripsRepository.TripsException(e)
                    }

                    // Reached only after a page succeeds, so the next request asks for the
                    // following page.
                    currentPage++
                } else {
                    // A missing session here is not caught by the outer handler, which catches
                    // only ConversionException, so it propagates unreported.
                    throw TripsRepository.TripsException(
                        "Unable to request a session refresh as there is not currently a session stored on this " +
                            "device. Please reinitialize AritySDK."
                    )
                }
            }

            // Conversion failures on the merged pages are the only exceptions the outer catch
            // reports and wraps.
            return converter.convert(allTrips)
        } catch (exception: ConversionException) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsRepository.TripsException(exception)
        }
    }

    /**
     * Fetches one trip's details; only a ConversionException, including the one for an empty
     * success body, is reported and wrapped, while error-response and missing-session exceptions
     * propagate unreported.
     */
    override suspend fun queryTripDetails(tripId: String): TripDetail {
        try {
            var session = sessionStore.fetchSession()

            if (session != null) {
                val response = networking.call(
                    tripsEndpoint.queryTripDetails(
                        configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT),
                        userId = session.userId,
                        deviceId = session.deviceId,
                        tripId = tripId
                    )
                )

                when (response) {
                    is ArityResponse.Success -> {
                        // Returns the converted detail from inside let; a null body throws
                        // ConversionException, which the catch below reports and wraps.
                        response.data?.let { return converter.convert(it) }
                            ?: throw ConversionException(httpErrorEmptyBody(tripDetailTag))
                    }
                    is ArityResponse.ErrorNoBody ->
                        throw TripsRepository.TripsException(httpErrorEmptyBody(tripDetailTag))
                    is ArityResponse.ErrorNotOk ->
                        throw TripsRepository.TripsException(
                            httpErrorBadRequest(response.code, response.message ?: "", tripDetailTag)
                        )
                }
            } else {
                throw TripsRepository.TripsException(
                    "Unable to request a session refresh as there is not currently a session stored on this " +
                        "device. Please reinitialize AritySDK."
                )
            }
        } catch (exception: ConversionException) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsRepository.TripsException(exception)
        }
    }

    /**
     * Same request flow as queryTripDetails but against the with-events endpoint, and every
     * exception except cancellation is reported and wrapped.
     */
    override suspend fun queryTripDetailsWithEvents(tripId: String): TripDetail {
        try {
            var session = sessionStore.fetchSession()

            if (session != null) {
                val response = networking.call(
                    tripsEndpoint.queryTripDetailsWithEvents(
                        configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT),
                        userId = session.userId,
                        deviceId = session.deviceId,
                        tripId = tripId
                    )
                )

                when (response) {
                    is ArityResponse.Success -> {
                        // A conversion failure, or a null success body, becomes a TripsException
                        // carrying the ConversionException's message.
                        try {
                            response.data?.let { return converter.convert(it) }
                                ?: throw ConversionException(httpErrorEmptyBody(tripDetailTag))
                        } catch (e: ConversionException) {
                            // This TripsException is caught by the outer Exception handler,
                            // reported and wrapped again, so callers see a TripsException whose
                            // cause is a TripsException.
                            throw TripsRepository.TripsException(e.message)
                        }
                    }
                    is ArityResponse.ErrorNoBody ->
                        throw TripsRepository.TripsException(httpErrorEmptyBody(tripDetailTag))
                    is ArityResponse.ErrorNotOk ->
                        throw TripsRepository.TripsException(
                            httpErrorBadRequest(response.code, response.message ?: "", tripDetailTag)
                        )
                }
            } else {
                throw TripsRepository.TripsException(
                    "Unable to request a session refresh as there is not currently a session stored on this " +
                        "device. Please reinitialize AritySDK."
                )
            }
        } catch (exception: CancellationException) {
            // Cancellation passes through unreported.
            throw exception
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsRepository.TripsException(exception)
        }
    }

    /**
     * Fetches one page of trip summaries between the day boundaries of startMillis and endMillis;
     * only ConversionException is reported here.
     */
    override suspend fun queryTrips(startMillis: Long, endMillis: Long, page: Int): TripIntelInfo {
        try {
            val session = sessionStore.fetchSession()

            if (session != null) {
                // Times are widened to whole days: start becomes the beginning of its day and end
                // the end of its day.
                val start = converter.toBeginningOfDayString(startMillis)
                val end = converter.toEndOfDayString(endMillis)

                // This helper throws TripsException for empty or error responses, which is not a
                // ConversionException and so propagates unreported.
                val response = executeTripSummaryWebRequest(
                    session = session,
                    start = start,
                    end = end,
                    page = page
                )

                // The page number is handed to the converter along with the response.
                return converter.convert(response, page)
            } else {
                throw TripsRepository.TripsException(
                    "Unable to request a session refresh as there is not currently a session stored on this " +
                        "device. Please reinitialize AritySDK."
                )
            }
        } catch (exception: ConversionException) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsRepository.TripsException(exception)
        }
    }

    /**
     * Sends a rejection for the trip with the reason converted into the request body; success
     * returns nothing and any error ends in a TripsException.
     */
    override suspend fun rejectTrip(tripId: String, reason: TripRejectionReason) {
        try {
            val session = sessionStore.fetchSession()

            if (session != null) {
                // The URL comes from the vehicle-mode-update configuration key, not the trips
                // endpoint key, and the request carries only the user id, not the device id.
                val response = networking.call(
                    tripsEndpoint.rejectTrip(
                        configurationProvider.fetch(Configuration.VehicleModeUpdate.ENDPOINT),
                        userId = session.userId,
                        tripId = tripId,
                        body = converter.convert(reason)
                    )
                )

                when (response) {
                    is ArityResponse.Success -> {
                        // Do nothing
                    }
                    is ArityResponse.ErrorNoBody -> {
                        // Reaching this branch or the one below means the server rejected the
                        // update; the throw is caught by the handler at the end of this method.
                        throw TripsRepository.TripsException(httpErrorEmptyBody(tripUpdateTag))
                    }
                    is ArityResponse.ErrorNotOk -> {
                        throw TripsRepository.TripsException(
                            httpErrorBadRequest(response.code, response.message ?: "", tripUpdateTag)
                        )
                    }
                }
            } else {
                throw TripsRepository.TripsException(
                    "Unable to request a session refresh as there is not currently a session stored on this " +
                        "device. Please reinitialize AritySDK."
                )
            }
        } catch (exception: java.lang.Exception) {
            // Every Exception raised above, including these TripsExceptions and the
            // missing-session one, is reported and wrapped once more.
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsRepository.TripsException(exception)
        }
    }

    /**
     * Restoring a trip is a rejection call with the DRIVING reason, so it shares rejectTrip's
     * endpoint, reporting and errors.
     */
    override suspend fun restoreTrip(tripId: String) {
        rejectTrip(tripId, TripRejectionReason.DRIVING)
    }

    /**
     * Sends new properties for the trip named by properties.tripId; success returns nothing and
     * any error ends in a reported TripsException.
     */
    override suspend fun updateTrip(properties: TripUpdateProperties) {
        try {
            val session = sessionStore.fetchSession()

            if (session != null) {
                // Uses the same vehicle-mode-update endpoint key as rejectTrip, with the body
                // converted from the properties.
                val response = networking.call(
                    tripsEndpoint.updateTrip(
                        configurationProvider.fetch(Configuration.VehicleModeUpdate.ENDPOINT),
                        userId = session.userId,
                        tripId = properties.tripId,
                        body = converter.convert(properties)
                    )
                )

                when (response) {
                    is ArityResponse.Success -> {
                        // Do nothing
                    }
                    is ArityResponse.ErrorNoBody -> {
                        throw TripsRepository.TripsException(httpErrorEmptyBody(tripUpdateTag))
                    }
                    is ArityResponse.ErrorNotOk -> {
                        throw TripsRepository.TripsException(
                            httpErrorBadRequest(response.code, response.message ?: "", tripUpdateTag)
                        )
                    }
                }
            } else {
                throw TripsRepository.TripsException(
                    "Unable to request a session refresh as there is not currently a session stored on this " +
                        "device. Please reinitialize AritySDK."
                )
            }
        } catch (exception: java.lang.Exception) {
            // Every Exception, including the TripsExceptions thrown above, is reported and wrapped
            // again.
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsRepository.TripsException(exception)
        }
    }

    /**
     * Runs one trip summary request without a page size and returns the raw schema, leaving
     * conversion to the caller.
     */
    @Suppress("ThrowsCount")
    private suspend fun executeTripSummaryWebRequest(
        session: Session,
        start: String,
        end: String,
        page: Int
    ): TripSummarySchema {
        // The caller supplies the session, so this helper does no session check of its own.
        val response = networking.call(
            tripsEndpoint.queryTrips(
                configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT),
                userId = session.userId,
                deviceId = session.deviceId,
                startTime = start,
                endTime = end,
                page = page
            )
        )

        when (response) {
            is ArityResponse.Success -> {
                // A null success body throws TripsException rather than ConversionException, so
                // the callers' ConversionException handlers do not report it.
                response.data?.let { return it }
                    ?: throw TripsRepository.TripsException(httpErrorEmptyBody(tripSummaryTag))
            }
            is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(httpErrorEmptyBody(tripSummaryTag))
            is ArityResponse.ErrorNotOk ->
                throw TripsRepository.TripsException(
                    httpErrorBadRequest(response.code, response.message ?: "", tripSummaryTag)
                )
        }
    }

    /**
     * Same as the three-argument queryTrips but also sends pageSize with the request; the
     * converter still receives only the page number.
     */
    override suspend fun queryTrips(startMillis: Long, endMillis: Long, page: Int, pageSize: Int): TripIntelInfo {
        try {
            val session = sessionStore.fetchSession()

            if (session != null) {
                // The range is widened to whole days exactly as in the three-argument overload.
                val start = converter.toBeginningOfDayString(startMillis)
                val end = converter.toEndOfDayString(endMillis)

                // A helper failure is a TripsException and passes through the ConversionException
                // handler below unreported.
                val response = executeTripSummaryWebRequest(
                    session = session,
                    start = start,
                    end = end,
                    page = page,
                    pageSize = pageSize
                )

                return converter.convert(response, page)
            } else {
                throw TripsRepository.TripsException(
                    "Unable to request a session refresh as there is not currently a session stored on this " +
                        "device. Please reinitialize AritySDK."
                )
            }
        } catch (exception: ConversionException) {
            // Only conversion failures reach this handler, which reports them and wraps them in
            // TripsException.
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsRepository.TripsException(exception)
        }
    }

    /**
     * Overload of the summary helper that adds pageSize to the request; empty and error responses
     * are mapped the same way as in the overload above.
     */
    @Suppress("ThrowsCount")
    private suspend fun executeTripSummaryWebRequest(
        session: Session,
        start: String,
        end: String,
        page: Int,
        pageSize: Int
    ): TripSummarySchema {
        // Both overloads read the same trips endpoint key and send the session's user and device
        // ids.
        val response = networking.call(
            tripsEndpoint.queryTrips(
                configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT),
                userId = session.userId,
                deviceId = session.deviceId,
                startTime = start,
                endTime = end,
                page = page,
                pageSize = pageSize
            )
        )

        when (response) {
            is ArityResponse.Success -> {
                // Returns the schema as received; a null body throws TripsException with the
                // summary tag.
                response.data?.let { return it }
                    ?: throw TripsRepository.TripsException(httpErrorEmptyBody(tripSummaryTag))
            }
            is ArityResponse.ErrorNoBody -> throw TripsRepository.TripsException(httpErrorEmptyBody(tripSummaryTag))
            is ArityResponse.ErrorNotOk ->
                throw TripsRepository.TripsException(
                    httpErrorBadRequest(response.code, response.message ?: "", tripSummaryTag)
                )
        }
    }
}
