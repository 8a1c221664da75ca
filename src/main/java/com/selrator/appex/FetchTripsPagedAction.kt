/*
 * Builds a deferred task that queries impl.trips for trips between two Long bounds, using a page
 * size and page number. It forwards the failure and result callbacks to the listener.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

private class FetchTripsPagedAction(
    private val pageSize: Int,
    private val impl: ArityAppImpl,
    private val since: Long,
    private val until: Long,
    private val pageNumber: Int,
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : Function0<Unit> {
    override fun invoke() {
        // A size of zero or less fails at once with a plain Exception, and no query is made.
        // Nothing here catches errors thrown by queryTrips.
        if (pageSize > 0) {
            impl.trips.queryTrips(since, until, pageSize, pageNumber,
                { listener.onFailure(it) }, { listener.onResult(it) }
            )
        } else {
            listener.onFailure(Exception("Page Size must be at least 1 or greater"))
        }
    }
}

internal fun fetchTripsPagedTask(
    pageSize: Int,
    impl: ArityAppImpl,
    since: Long,
    until: Long,
    pageNumber: Int,
    listener: ArityApp.QueryListener<TripIntelInfo>
): () -> Unit = FetchTripsPagedAction(pageSize, impl, since, until, pageNumber, listener)
