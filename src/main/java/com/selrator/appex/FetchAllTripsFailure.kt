package com.selrator.appex

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchAllTripsFailure(val tripsListener: ArityApp.QueryListener<*>) :
    (Exception) -> Unit {
    /**
     * One adapter fits any trip query, because onFailure takes an Exception rather than the
     * listener's type parameter.
     */
    override fun invoke(p1: Exception) {
        // The exception is passed through unchanged.
        tripsListener.onFailure(p1)
    }
}

internal fun fetchAllTripsFailure(listener: ArityApp.QueryListener<*>): (Exception) -> Unit = FetchAllTripsFailure(listener)
