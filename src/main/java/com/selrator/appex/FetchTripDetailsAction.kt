/*
 * Wraps a trip-detail request in a deferred task. The factory builds the action, and running it
 * sends the trip id to impl.trips, routing that call's failure and result callbacks to the
 * listener's onFailure and onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

internal class FetchTripDetailsAction(
    private val includeEvents: Boolean,
    private val impl: ArityAppImpl,
    private val tripId: String,
    private val listener: ArityApp.QueryListener<TripDetail>
) : Function0<Unit> {

    override fun invoke() {
        // True selects the variant that includes events. Both calls take the id, then the failure
        // handler, then the result handler.
        if (includeEvents) {
            val failureHandler: (Exception) -> Unit = { listener.onFailure(it) }
            val resultHandler: (TripDetail) -> Unit = { listener.onResult(it) }
            impl.trips.queryTripDetailsWithEvents(
                tripId,
                failureHandler,
                resultHandler
            )
        } else {
            impl.trips.queryTripDetails(tripId, { listener.onFailure(it) }, { listener.onResult(it) }
            )
        }
    }
}

internal fun fetchTripDetailsTask(
    tripId: String,
    includeEvents: Boolean,
    impl: ArityAppImpl,
    listener: ArityApp.QueryListener<TripDetail>
): () -> Unit = FetchTripDetailsAction(includeEvents, impl, tripId, listener)
