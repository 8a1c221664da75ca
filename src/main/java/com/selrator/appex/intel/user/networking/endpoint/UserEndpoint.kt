/*
 * Declares a Retrofit interface for three JSON POST calls on per-user paths within an org. The
 * endpoint argument is inserted unencoded, so it can carry slashes, while orgId and userId are
 * URL-encoded. Both queries send UserBehaviorRequestSchema and return UserBehaviorSchema, and
 * saving uses its own request and response schemas. Each method returns an unexecuted Call.
 */
package com.selrator.appex.intel.user.networking.endpoint

import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface UserEndpoint {
    companion object {
        private const val CONTENT_TYPE_JSON = "Content-Type: application/json"
    }

    @Headers(CONTENT_TYPE_JSON)
    @POST("{endpoint}/orgs/{orgId}/users/{userId}/commute-query")
    fun queryUserBehavior(
        @Path("endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body request: UserBehaviorRequestSchema
    ): Call<UserBehaviorSchema>

    /**
     * Takes the same request and returns the same response type as queryUserBehavior; only the
     * path suffix differs.
     */
    @Headers(CONTENT_TYPE_JSON)
    @POST("{endpoint}/orgs/{orgId}/users/{userId}/predictive-mobility")
    fun queryPredictiveMobility(
        @Path("endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body request: UserBehaviorRequestSchema
    ): Call<UserBehaviorSchema>

    /**
     * Posts to the commute-query path with a /save suffix.
     */
    @Headers(CONTENT_TYPE_JSON)
    @POST("{endpoint}/orgs/{orgId}/users/{userId}/commute-query/save")
    fun saveCommute(
        @Path("endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body request: UserBehaviorSaveRequestSchema
    ): Call<UserBehaviorSaveSchema>
}
