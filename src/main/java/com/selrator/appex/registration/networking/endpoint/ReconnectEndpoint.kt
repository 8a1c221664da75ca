/*
 * Retrofit interface for one POST that reactivates a user's session. It returns a Call that the
 * caller must execute or enqueue.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.api.schema.registration.ReconnectRequestSchema
import com.selrator.appex.core.api.schema.registration.ReconnectResponseSchema
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Endpoint used to reconnect a user session.
 */
interface ReconnectEndpoint {

    /**
     * The endpoint is encoded, so the slashes in the base path stay as they are, while orgId and
     * userId are URL-encoded. The Authorization value is sent verbatim, so the caller must include
     * any prefix.
     */
    @Headers("Content-Type: application/json")
    @POST("{endpoint}/orgs/{orgId}/users/{userId}/reactivation")
    fun reconnectSession(
        @Path("endpoint", encoded = true)   endpoint: String,
        @Header("Authorization")            bearerToken: String,
        @Path("orgId")                      orgId: String,
        @Path("userId")                     userId: String,
        @Body request: ReconnectRequestSchema
    ): Call<ReconnectResponseSchema>
}
