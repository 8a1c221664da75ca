/*
 * Declares a Retrofit interface with two GET calls for a user's score that differ only in the
 * final path segment. Both return an unexecuted Call of ScoreSchema.
 */
package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.api.schema.score.ScoreSchema
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Defines the network integration that fetches user scores.
 */
interface ScoreEndpoint {
    /**
     * The endpoint segment is inserted unencoded, so a base containing slashes stays intact, while
     * orgId and userId are URL-encoded.
     */
    @Headers("Content-Type: application/json")
    @GET("{endpoint}/orgs/{orgId}/users/{userId}/score")
    fun queryScore(
        @Path("endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String
    ): Call<ScoreSchema>

    @Headers("Content-Type: application/json")
    @GET("{endpoint}/orgs/{orgId}/users/{userId}/user-score")
    fun querySimpleScore(
        @Path("endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String
    ): Call<ScoreSchema>
}
