/*
 * Declares the Retrofit GET requests for fuel-efficiency data as FuelEfficiencySchema: one for a
 * user since a given time, one for a single trip. Each returns an unexecuted Call.
 */
package com.selrator.appex.fuel.networking.endpoint

import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

internal interface FuelEfficiencyEndpoint {

    /**
     * The endpoint segment is marked encoded, so slashes in it are kept and it can hold a
     * multi-segment base path; the other path values are percent-encoded.
     */
    @Headers("Content-Type: application/json")
    @GET("{endpoint}/{orgId}/fuel/{userId}")
    fun queryFuelEfficiency(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path(value = "orgId") orgId: String,
        @Path(value = "userId") userId: String,
        @Query("since") since: String,
    ): Call<FuelEfficiencySchema>

    @Headers("Content-Type: application/json")
    @GET("{endpoint}/{orgId}/fuel/{userId}/{tripId}")
    fun queryFuelEfficiencyForTrip(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path(value = "orgId") orgId: String,
        @Path(value = "userId") userId: String,
        @Path(value = "tripId") tripId: String,
    ): Call<FuelEfficiencySchema>
}
