package com.selrator.appex

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchFuelEfficiencyFailure1(val queryListener: ArityApp.QueryListener<*>) :
    (Exception) -> Unit {

    /**
     * The star projection works here because onFailure does not depend on the result type.
     */
    override fun invoke(e: Exception) {
        // The exception is passed through unchanged.
        queryListener.onFailure(e)
    }
}

internal fun fetchFuelEfficiencyInfoFailure(listener: ArityApp.QueryListener<*>): (Exception) -> Unit = FetchFuelEfficiencyFailure1(listener)
