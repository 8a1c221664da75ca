package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchDailyDriverPulseResult1(val queryListener: ArityApp.QueryListener<DailyDriverPulse?>) :
    (DailyDriverPulse?) -> Unit {

    /**
     * A null result is valid and is handed on as null.
     */
    override fun invoke(dailyDriverPulse: DailyDriverPulse?) {
        // Null is not turned into a failure; the listener must handle it.
        queryListener.onResult(dailyDriverPulse)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun fetchDailyDriverPulseSuccess(listener: ArityApp.QueryListener<DailyDriverPulse>): (DailyDriverPulse?) -> Unit =
    FetchDailyDriverPulseResult1(listener as ArityApp.QueryListener<DailyDriverPulse?>)
