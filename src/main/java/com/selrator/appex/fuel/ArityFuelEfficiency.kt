package com.selrator.appex.fuel

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo

/**
 * Fuel efficiency queries. Neither method returns data; results come back only through the
 * onSuccess or onFailure callbacks. The implementation reports a disabled feature through
 * onFailure.
 */
interface ArityFuelEfficiency {

    /**
     * This method allows to query fuel efficiency info
     *
     * @param since Value from which the fuel efficiency data will be returned
     * @param onFailure This will trigger in case of any exception.
     * @param onSuccess This will trigger on successful completion with [FuelEfficiencyScoreInfo]
     */
    fun queryFuelEfficiencyInfo(
        since: Long, failure: (Exception) -> Unit, success: (FuelEfficiencyScoreInfo?) -> Unit
    )

    /**
     * This method allows to query fuel efficiency info for a trip
     *
     * @param tripId [String] trip for which fuel efficiency data will be returned
     * @param onFailure This will trigger in case of any exception.
     * @param onSuccess This will trigger on successful completion with [FuelEfficiencyScoreDetail]
     */
    fun queryFuelEfficiencyInfoForTrip(
        tripId: String,
        failure: (Exception) -> Unit,
        success: (FuelEfficiencyScoreDetail?) -> Unit
    )
}
