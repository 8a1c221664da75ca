package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchFuelEfficiencyResult1(val queryListener: ArityApp.QueryListener<FuelEfficiencyScoreInfo?>) :
    (FuelEfficiencyScoreInfo?) -> Unit {

    /**
     * The score info may be null and is forwarded unchanged.
     */
    override fun invoke(dailyDriverPulse: FuelEfficiencyScoreInfo?) {
        // A null result reaches onResult, not onFailure.
        queryListener.onResult(dailyDriverPulse)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun fetchFuelEfficiencyInfoSuccess(listener: ArityApp.QueryListener<FuelEfficiencyScoreInfo>): (FuelEfficiencyScoreInfo?) -> Unit =
    FetchFuelEfficiencyResult1(listener as ArityApp.QueryListener<FuelEfficiencyScoreInfo?>)
