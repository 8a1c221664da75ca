/*
 * Retrofit interface for one POST that refreshes a user's session tokens. The refresh token is
 * sent in a header and the device id as the JSON body.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.api.schema.registration.DeviceIdSchema
import com.selrator.appex.core.api.schema.registration.SessionRefreshSchema
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** Used to refresh users mobile access tokens */
interface TokenRefreshEndpoint {

    /**
     * The refresh token travels in a custom "refresh_token" header rather than Authorization. The
     * endpoint is inserted unencoded, while orgId and userId are URL-encoded.
     */
    @Headers("Content-Type: application/json")
    @POST("{endpoint}/orgs/{orgId}/users/{userId}/tokens/refresh")
    fun refreshSession(
        @Path("endpoint", encoded = true)   endpoint: String,
        @Header("refresh_token")            refreshToken: String,
        @Path("orgId")                      orgId: String,
        @Path("userId")                     userId: String,
        @Body                               requestBody: DeviceIdSchema
    ): Call<SessionRefreshSchema>
}
