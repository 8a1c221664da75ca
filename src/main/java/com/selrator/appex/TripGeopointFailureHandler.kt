/*
 * Turns a geopoint-detail query listener into a function-typed failure callback. Each exception
 * passed to it is forwarded unchanged to listener.onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripGeopointDetail

private class TripGeopointFailureHandler(
    private val listener: ArityApp.QueryListener<TripGeopointDetail>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}

internal fun fetchTripGeopointTrailsFailure(listener: ArityApp.QueryListener<TripGeopointDetail>): (Exception) -> Unit =
    TripGeopointFailureHandler(listener)
