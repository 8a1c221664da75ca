package com.selrator.appex.intel.trips

import com.selrator.appex.core.api.trips.ArityTripFailure
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

/**
 * Interface for ArityTrips
 */
interface ArityTrips {
    /**
    Use this API to query user trips
    [onFailure] Gets invoked when API call failed, for any reason, developer should try
    calling this API again after some interval
    [onSuccess] Gets invoked when API call succeeds
     */

    fun queryTrips(
        since: Long,
        until: Long,
        page: Int,
        failure: (ArityTripFailure) -> Unit,
        success: (TripIntelInfo) -> Unit
    )
    /**
     * Like the overload above, but the caller also sets how many trips one page holds, with pageNo
     * choosing the page.
     */
    fun queryTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNo: Int,
        failure: (ArityTripFailure) -> Unit,
        success: (TripIntelInfo) -> Unit
    )

    /**
     * Queries the first page (page 0) of user trips.
     */
    fun queryTrips(
        since: Long,
        until: Long,
        failure: (ArityTripFailure) -> Unit,
        success: (TripIntelInfo) -> Unit
    ) {
        // Passes no pageSize, so the page size is whatever the four-argument overload's
        // implementation applies.
        queryTrips(since, until, 0, failure, success)
    }

    /**
     * Use this API to query all user trips
     * [onFailure] Gets invoked when API call failed, for any reason, developer should try
    calling this API again after some interval
    [onSuccess] Gets invoked when API call succeeds
     */

    fun queryAllTrips(

        failure: (ArityTripFailure) -> Unit,
        success: (TripIntelInfo) -> Unit
    )

    /**
     * Use this API to query trip details
    [tripId] pass trip id for which query to be executed
    [onFailure] Gets invoked when API call failed, for any reason, developer should try
    calling this API again after some interval
    [onSuccess] Gets invoked when API call succeeds with Trip details
     */
    fun queryTripDetails(
        tripId: String,
        failure: (ArityTripFailure) -> Unit,
        success: (TripDetail) -> Unit
    )

    /**
     * Use this API to query trip details including its events
    [tripId] pass trip id for which query to be executed
    [onFailure] Gets invoked when API call failed, for any reason, developer should try
    calling this API again after some interval
    [onSuccess] Gets invoked when API call succeeds with Trip details
     */
    fun queryTripDetailsWithEvents(
        tripId: String,
        failure: (ArityTripFailure) -> Unit,
        success: (TripDetail) -> Unit
    )

    /**
    Use this API to update trip properties of user trips.
    [onFailure] Gets invoked when API call failed, for any reason, developer should try
    calling this API again after some interval
    [onSuccess] Gets invoked when API call succeeds
     */

    fun updateTrip(
        updateTripProperties: TripUpdateProperties,
        failure: (ArityTripFailure) -> Unit,
        success: () -> Unit
    )

    /**
     * Use this API to restore deleted user trips.
     * [tripId] pass trip id to restore deleted trip
     * [onFailure] Gets invoked when API call failed, for any reason, developer should try
     * calling this API again after some interval
     * [onSuccess] Gets invoked when API call succeeds
     */
    fun restoreTrip(
        tripId: String,
        failure: (ArityTripFailure) -> Unit,
        success: () -> Unit
    )

    /**
     * Use this API to reject user trips.
     * [tripId] pass trip id to reject the trip
     * [rejectionReason] pass trip reason to reject the trip
     * [onFailure] Gets invoked when API call failed, for any reason, developer should try
     * calling this API again after some interval
     * [onSuccess] Gets invoked when API call succeeds
     */
    fun rejectTrip(
        tripId: String,
        reason: TripRejectionReason,
        failure: (ArityTripFailure) -> Unit,
        success: () -> Unit
    )

    /**
     * Use this API to trips geopoint detail.
     * [tripId] pass trip id to fetch the geopoint details of trip
     * [onFailure] Gets invoked when API call failed, for any reason, developer should try
     * calling this API again after some interval
     * [onSuccess] Gets invoked when API call succeeds
     */
    fun fetchTripGeopointTrails(
        tripId: String,
        failure: (ArityTripFailure) -> Unit,
        success: (TripGeopointDetail) -> Unit
    )
}
