/*
 * Declares the suspendable trip operations the app calls on the server: fetching one trip's
 * details with or without events, listing trips in a time window page by page or all at once,
 * updating, restoring or rejecting a trip, and fetching a trip's GPS trail as Location points.
 * Each operation reports failure by throwing TripsException.
 */
package com.selrator.appex.intel.trips.networking

import android.location.Location

import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

interface TripsRepository {

    @Throws(TripsException::class)
    suspend fun queryTripDetailsWithEvents(tripId: String): TripDetail

    @Throws(TripsException::class)
    suspend fun queryTripDetails(tripId: String): TripDetail

    /**
     * Every trip-list query returns a result or throws.
     */
    @Throws(TripsException::class)
    suspend fun queryTrips(
        startTime: Long,
        endTime: Long,
        pageNumber: Int,
        pageSize: Int
    ): TripIntelInfo

    @Throws(TripsException::class)
    suspend fun queryTrips(
        startTime: Long,
        endTime: Long,
        pageNumber: Int
    ): TripIntelInfo

    @Throws(TripsException::class)
    suspend fun queryAllTripsForUser(): TripIntelInfo

    @Throws(TripsException::class)
    suspend fun updateTrip(updates: TripUpdateProperties)

    @Throws(TripsException::class)
    suspend fun restoreTrip(tripId: String)

    @Throws(TripsException::class)
    suspend fun rejectTrip(tripId: String, reason: TripRejectionReason)

    @Throws(TripsException::class)
    suspend fun fetchTripGpsTrail(tripId: String): List<Location>

    class TripsException(message: String?) : Exception(message) {
        // Keeps only the wrapped exception's message, which may be null; the exception itself is
        // not attached as the cause.
        constructor(ex: Exception) : this(ex.message)
    }
}
