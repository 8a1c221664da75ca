package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema
import retrofit2.Call
import ss.f_2
import ss.k_2
import ss.s_2
import ss.t_2

/**
 * Interface that defines the endpoint for Mobility Score as well as the request the backend expects.
 */
interface MobilityScoreEndpoint {
    /**
     * Sends only the since value; the overload below also sends an end value.
     */
    @f_2("{endpoint}/{orgId}/mobility/{userId}")
    @k_2("Content-Type: application/json")
    fun queryMobilityScore(
        @s_2(encoded = true, value = "endpoint") endpoint: String,
        @s_2("orgId") orgId: String,
        @s_2("userId") userId: String,
        @t_2("since") since: String
    ): Call<MobilityScoreResponseSchema>

    /**
     * Same path as above, with the until argument sent under the name to.
     */
    @f_2("{endpoint}/{orgId}/mobility/{userId}")
    @k_2("Content-Type: application/json")
    fun queryMobilityScore(
        @s_2(encoded = true, value = "endpoint") endpoint: String,
        @s_2("orgId") orgId: String,
        @s_2("userId") userId: String,
        @t_2("since") since: String,
        @t_2("to") until: String
    ): Call<MobilityScoreResponseSchema>

    /**
     * Scores for one trip: tripId is part of the path and no time range is sent.
     */
    @f_2("{endpoint}/{orgId}/mobility/{userId}/{tripId}")
    @k_2("Content-Type: application/json")
    fun queryMobilityScoreForTrip(
        @s_2(encoded = true, value = "endpoint") endpoint: String,
        @s_2("orgId") orgId: String,
        @s_2("userId") userId: String,
        @s_2("tripId") tripId: String
    ): Call<MobilityScoreResponseSchema>
}
