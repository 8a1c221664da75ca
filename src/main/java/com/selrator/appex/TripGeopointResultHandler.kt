/*
 * Turns a geopoint-detail query listener into a function-typed result callback. Whatever
 * TripGeopointDetail the caller supplies is forwarded unchanged to listener.onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripGeopointDetail

private class TripGeopointResultHandler(
    private val listener: ArityApp.QueryListener<TripGeopointDetail>
) : (TripGeopointDetail) -> Unit {
    override fun invoke(tripGeopointDetail:TripGeopointDetail) {
        listener.onResult(tripGeopointDetail)
    }
}

internal fun fetchTripGeopointTrailsSuccess(listener: ArityApp.QueryListener<TripGeopointDetail>): (TripGeopointDetail) -> Unit =
    TripGeopointResultHandler(listener)
