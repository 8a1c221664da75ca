package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class FetchFuelEfficiencyDetailResult2(val queryListener: ArityApp.QueryListener<FuelEfficiencyScoreDetail?>) :
    (FuelEfficiencyScoreDetail?) -> Unit {

    /**
     * The detail may be null and is forwarded unchanged.
     */
    override fun invoke(score: FuelEfficiencyScoreDetail?) {
        // A null result reaches onResult, not onFailure.
        queryListener.onResult(score)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun fetchFuelEfficiencyDetailSuccess(listener: ArityApp.QueryListener<FuelEfficiencyScoreDetail>): (FuelEfficiencyScoreDetail?) -> Unit =
    FetchFuelEfficiencyDetailResult2(listener as ArityApp.QueryListener<FuelEfficiencyScoreDetail?>)
