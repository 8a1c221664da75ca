package com.selrator.appex

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchDailyDriverPulseFailure3(val queryListener: ArityApp.QueryListener<*>) :
    (Exception) -> Unit {

    /**
     * The star projection works here because onFailure does not depend on the result type.
     */
    override fun invoke(exceptionDailyDriverPulse: Exception) {
        // The exception is passed through unchanged.
        queryListener.onFailure(exceptionDailyDriverPulse)
    }
}

internal fun fetchDailyDriverPulseDetailFailure(listener: ArityApp.QueryListener<*>): (Exception) -> Unit = FetchDailyDriverPulseFailure3(listener)
