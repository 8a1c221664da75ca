/*
 * Adapts a trip-list query listener to a function-typed exception callback that passes each
 * exception straight to listener.onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

private class TripsFailureHandler(
    private val listener: ArityApp.QueryListener<TripIntelInfo>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}

internal fun fetchTripsFailure(listener: ArityApp.QueryListener<TripIntelInfo>): (Exception) -> Unit = TripsFailureHandler(listener)
