/*
 * Declares three Retrofit GET requests for mobility scores, each returning an unexecuted Call of
 * MobilityScoreResponseSchema. The endpoint segment is inserted without URL encoding, so it may
 * carry slashes, while orgId, userId and tripId are encoded.
 */
package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface that defines the endpoint for Mobility Score as well as the request the backend expects.
 */
interface MobilityScoreEndpoint {
    /**
     * Requests scores with only a lower bound, sent as the since query parameter.
     */
    @GET("{endpoint}/{orgId}/mobility/{userId}")
    @Headers("Content-Type: application/json")
    fun queryMobilityScore(
        @Path(encoded = true, value = "endpoint") endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String
    ): Call<MobilityScoreResponseSchema>

    /**
     * Same path as the overload above; the Kotlin parameter until goes out as the to query
     * parameter.
     */
    @GET("{endpoint}/{orgId}/mobility/{userId}")
    @Headers("Content-Type: application/json")
    fun queryMobilityScore(
        @Path(encoded = true, value = "endpoint") endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String,
        @Query("to") until: String
    ): Call<MobilityScoreResponseSchema>

    /**
     * Adds tripId as a further path segment and sends no query parameters.
     */
    @GET("{endpoint}/{orgId}/mobility/{userId}/{tripId}")
    @Headers("Content-Type: application/json")
    fun queryMobilityScoreForTrip(
        @Path(encoded = true, value = "endpoint") endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Path("tripId") tripId: String
    ): Call<MobilityScoreResponseSchema>
}
