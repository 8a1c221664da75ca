/*
 * Serves trip queries and trip edits by launching each request on the supplied coroutine scope and
 * answering through callbacks instead of return values. Each public method first reads one
 * configuration flag, then calls exactly one repository method and passes its result to onSuccess.
 * Read methods check the trips flag, while reject, restore and update check the vehicle mode
 * update flag. A repository exception becomes an ArityTripFailure for onFailure, but an exception
 * thrown anywhere else in the coroutine, including inside either callback, is logged and sent to
 * the exception manager instead.
 */
package com.selrator.appex.intel.trips

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.errorUnableToPerformQuery
import com.selrator.appex.core.api.trips.ArityTripFailure
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.intel.trips.networking.TripsRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own besides its collaborators, so calls are independent;
 * configurationProvider and logger may be null, and each is used through a safe call.
 */
internal class ArityTripsImpl(
    private val repository: TripsRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?
) : ArityTrips {


    /**
     * Shared by fetchTripGeopointTrails, which wraps the raw location list with the trip id before
     * handing it on.
     */
    private fun fetchTrails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (List<Location>) -> Unit
    ) {
        // Returns to the caller at once; onFailure or onSuccess is invoked later from this
        // coroutine, on whatever dispatcher the scope uses.
        scope.launch {
            try {
                // When disabled, the repository is never contacted and only onFailure runs.
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Fetching trip geopoints is disabled"))
                } else {
                    // Only the repository call sits in this inner try, so a failure in onSuccess
                    // is not reported through onFailure but falls to the outer catch.
                    val locations = try {
                        repository.fetchTripGpsTrail(tripId)
                    } catch (e: Exception) {
                        // Uses the exception's message when it has one; a null message is replaced
                        // by the generic query-error text naming this trip.
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Fetch geopoints for $tripId"
                                )
                            )
                        )
                        // Leaves the coroutine so that onSuccess cannot run after onFailure; each
                        // request gets at most one of the two callbacks.
                        return@launch
                    }

                    onSuccess(locations)
                }

            } catch (e: Exception) {
                // Reached only by exceptions outside the inner try, such as one thrown by a
                // callback; the caller gets no callback for these.
                logger?.logException("Fetch trip geopoints failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * With no configuration provider the feature counts as enabled, so the default is to allow the
     * request.
     */
    private fun isTripIntelEnabled(): Boolean =
        configurationProvider?.fetch(Configuration.Trips.ENABLED) ?: true

    /**
     * Same default-to-enabled rule as above, but for the flag that gates reject, restore and
     * update.
     */
    private fun isUpdateDrivingModeEnabled(): Boolean =
        configurationProvider?.fetch(Configuration.VehicleModeUpdate.ENABLED) ?: true


    override fun fetchTripGeopointTrails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripGeopointDetail) -> Unit
    ) {
        // The trailing lambda becomes fetchTrails' onSuccess, so onFailure reaches the caller
        // unchanged and only the success value is wrapped.
        fetchTrails(tripId, onFailure) {
            onSuccess(TripGeopointDetail(tripId, it))
        }
    }

    /**
     * Takes no paging or date range and returns whatever the repository's all-trips query yields
     * for the user.
     */
    override fun queryAllTrips(
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                } else {
                    // Same split as in fetchTrails: only this call's exceptions turn into
                    // onFailure.
                    val trips = try {
                        repository.queryAllTripsForUser()
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select all trips list"
                                )
                            )
                        )
                        // Stops the coroutine after reporting failure, so onSuccess is skipped.
                        return@launch
                    }

                    onSuccess(trips)
                }

            } catch (e: Exception) {
                logger?.logException("Query all trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Disabled state, failure text and callback flow match queryTripDetailsWithEvents; the two
     * differ only in which repository method supplies the TripDetail.
     */
    override fun queryTripDetails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip Details is disabled"))
                } else {
                    // The repository result is passed straight to onSuccess without any change.
                    val tripDetail = try {
                        repository.queryTripDetails(tripId)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select trip details for $tripId"
                                )
                            )
                        )
                        return@launch
                    }

                    onSuccess(tripDetail)
                }

            } catch (e: Exception) {
                logger?.logException("Query trip details failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Uses the same disabled message and the same fallback error text as queryTripDetails, so a
     * caller cannot tell the two apart by failure text.
     */
    override fun queryTripDetailsWithEvents(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip Details is disabled"))
                } else {
                    val tripDetail = try {
                        repository.queryTripDetailsWithEvents(tripId)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select trip details for $tripId"
                                )
                            )
                        )
                        return@launch
                    }

                    onSuccess(tripDetail)
                }

            } catch (e: Exception) {
                logger?.logException("Query trip details failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }

    }

    /**
     * The repository request takes the page size besides since, until and pageNo.
     */
    override fun queryTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNo: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    ) {
        // Shares the "Trip History is disabled" message with the other history queries, since all
        // of them are gated by the same trips flag.
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                } else {
                    val tripSearchList = try {
                        // since, until and the page values are forwarded without any check, so
                        // range and page validation, if any, is left to the repository.
                        repository.queryTrips(since, until, pageNo, pageSize)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select trip summary list"
                                )
                            )
                        )
                        return@launch
                    }

                    onSuccess(tripSearchList)
                }
            } catch (e: Exception) {
                logger?.logException("Query Trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Gated by the vehicle mode update flag rather than the trips flag, so trip removal can be off
     * while trip history still works.
     */
    override fun rejectTrip(
        tripId: String,
        rejectionReason: TripRejectionReason,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch {
            try {
                if (!isUpdateDrivingModeEnabled()) {
                    onFailure(ArityTripFailure("Trip Removal is Disabled"))
                } else {
                    try {
                        // Yields no value; reaching the next statement without an exception is the
                        // only success signal.
                        repository.rejectTrip(tripId, rejectionReason)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Remove Trip from Scoring for trip id: $tripId"
                                )
                            )
                        )
                        return@launch
                    }

                    // onSuccess carries no data, so callers must refetch to see the trip's new
                    // state.
                    onSuccess()
                }

            } catch (e: Exception) {
                logger?.logException("Trip Removal failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Same gate and control flow as rejectTrip, with the restore request sent in place of the
     * rejection.
     */
    override fun restoreTrip(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch {
            try {
                if (!isUpdateDrivingModeEnabled()) {
                    onFailure(ArityTripFailure("Trip Restoration is Disabled"))
                } else {
                    try {
                        // An exception here produces an error text that names the trip id, or uses
                        // the exception's own message when present.
                        repository.restoreTrip(tripId)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Restore Trip for trip id: $tripId"
                                )
                            )
                        )
                        return@launch
                    }

                    onSuccess()
                }

            } catch (e: Exception) {
                logger?.logException("Trip Restoration failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * The trip id used in the fallback error text is read from properties, so it always matches
     * the trip being updated.
     */
    override fun updateTrip(
        properties: TripUpdateProperties,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch {
            try {
                if (!isUpdateDrivingModeEnabled()) {
                    onFailure(ArityTripFailure("Updating driving mode is disabled"))
                } else {
                    try {
                        // The whole properties object goes to the repository in one call; this
                        // class does not inspect its other fields.
                        repository.updateTrip(properties)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Update trip details for trip id: ${properties.tripId}"
                                )
                            )
                        )
                        return@launch
                    }

                    onSuccess()
                }

            } catch (e: Exception) {
                logger?.logException("Update trip failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Overload without a page size; the three-argument repository call leaves the page size to the
     * repository.
     */
    override fun queryTrips(
        since: Long,
        until: Long,
        pageNo: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                } else {
                    val tripSearchList = try {
                        // Unlike the other overload, no page size is passed here, so the size of
                        // each page comes from the repository.
                        repository.queryTrips(since, until, pageNo)
                    } catch (e: Exception) {
                        onFailure(
                            ArityTripFailure(
                                e.message ?: errorUnableToPerformQuery("Select trip summary list"
                                )
                            )
                        )
                        return@launch
                    }

                    onSuccess(tripSearchList)
                }

            } catch (e: Exception) {
                logger?.logException("Query Trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}
