package com.selrator.appex.fuel.networking

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo

/**
 * [FuelEfficiencyRepository] is used to access the fuel efficiency data and convert the result to a
 * business object.
 *
 */
interface FuelEfficiencyRepository {

    /**
     * Request fuel efficiency score info for given day
     *
     * Will return an instance of the object converted to domain business object. In cases when data is
     * absent, null object will be returned.
     *
     * @param timestamp the date for which we need aggregate fuel efficiency score info.
     */
    @Throws(FuelEfficiencyException::class)
    suspend fun queryFuelEfficiencyInfo(timestamp: Long): FuelEfficiencyScoreInfo?

    /**
     * Request fuel efficiency score info for the given Trip
     *
     * Will return an instance of the object converted to domain business object. In cases when data is
     * absent, null object will be returned.
     *
     * @param tripId the tripId which we need fuel efficiency score info.
     */
    @Throws(FuelEfficiencyException::class)
    suspend fun queryFuelEfficiencyInfoForTrip(tripId: String): FuelEfficiencyScoreDetail?

    /**
     * Thrown when any exceptional circumstance arises when interacting with the fuel efficiency
     * repo.
     */
    class FuelEfficiencyException(
        message: String?,
        cause: Throwable = Throwable()
    ) : Exception(message, cause)
}
