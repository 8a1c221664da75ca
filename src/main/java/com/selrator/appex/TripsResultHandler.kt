/*
 * Adapts a trip-list query listener to a function-typed result callback that passes each
 * TripIntelInfo straight to listener.onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

private class TripsResultHandler(
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : (TripIntelInfo) -> Unit {
    override fun invoke(tripIntelInfo: TripIntelInfo) {
        listener.onResult(tripIntelInfo)
    }
}

internal fun fetchTripsSuccess(listener: ArityApp.QueryListener<TripIntelInfo>): (TripIntelInfo) -> Unit = TripsResultHandler(listener)
