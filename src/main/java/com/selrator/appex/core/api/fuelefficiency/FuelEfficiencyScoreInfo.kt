/*
 * Bundles an averageScore rating with the trips list of score details.
 */
package com.selrator.appex.core.api.fuelefficiency

data class FuelEfficiencyScoreInfo(
    val averageScore: FuelScore,
    val trips: List<FuelEfficiencyScoreDetail>
)
