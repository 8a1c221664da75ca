package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchDailyDriverPulseDetailResult3(val queryListener: ArityApp.QueryListener<DailyDriverPulseDetail?>) :
    (DailyDriverPulseDetail?) -> Unit {

    /**
     * The detail result may be null and is forwarded unchanged.
     */
    override fun invoke(dailyDriverPulse: DailyDriverPulseDetail?) {
        // A null result reaches onResult, not onFailure.
        queryListener.onResult(dailyDriverPulse)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun fetchDailyDriverPulseDetailSuccess(listener: ArityApp.QueryListener<DailyDriverPulseDetail>): (DailyDriverPulseDetail?) -> Unit =
    FetchDailyDriverPulseDetailResult3(listener as ArityApp.QueryListener<DailyDriverPulseDetail?>)
