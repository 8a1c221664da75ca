package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchAllTripsResult(val tripsListener: ArityApp.QueryListener<TripIntelInfo>) :
    (TripIntelInfo) -> Unit {

    /**
     * Results come through one at a time, and each call reaches the listener.
     */
    override fun invoke(intel: TripIntelInfo) {
        // The intel object is forwarded without copying.
        tripsListener.onResult(intel)
    }
}

internal fun fetchAllTripsSuccess(listener: ArityApp.QueryListener<TripIntelInfo>): (TripIntelInfo) -> Unit = FetchAllTripsResult(listener)
