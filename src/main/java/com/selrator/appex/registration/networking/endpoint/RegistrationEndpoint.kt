/*
 * Retrofit interface for four registration calls: fetching an enrollment token, enrolling a
 * device, sending a data sale opt-out and unenrolling. Each call takes its base path as an encoded
 * endpoint segment that the caller supplies whole. The token request is form-encoded and carries
 * no Authorization header. The other three calls send JSON headers and a caller-built bearer
 * token.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.schema.registration.EnrollSchema
import com.selrator.appex.core.api.schema.registration.EnrollmentTokenSchema
import com.selrator.appex.core.api.schema.registration.SessionSchema
import com.selrator.appex.core.api.schema.registration.SessionUnenrollSchema
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Endpoint used for device enrollment, unenrollment and data sale opt-out.
 */
interface RegistrationEndpoint {

    /**
     * The header declares a form body, but the body is a raw RequestBody, so the caller must build
     * the form content itself. The whole URL path comes from endpoint.
     */
    @Headers(CONTENT_TYPE_FORM)
    @POST("{endpoint}")
    fun fetchEnrollmentToken(
        @Path("endpoint", encoded = true) endpoint: String,
        @Body requestBody: RequestBody
    ): Call<EnrollmentTokenSchema>

    /**
     * Posts EnrollSchema as JSON to endpoint plus "/enrollment". The SessionSchema it returns can
     * be turned into a Session by SessionConverter.toSession, which throws if sessionData is
     * missing.
     */
    @Headers(CONTENT_TYPE_JSON)
    @POST("{endpoint}/enrollment")
    fun enrollDevice(
        @Path("endpoint", encoded = true) endpoint: String,
        @Header("Authorization") bearerToken: String,
        @Body content: EnrollSchema
    ): Call<SessionSchema>

    /**
     * Returns a raw ResponseBody, so the response is not parsed into any schema.
     */
    @Headers(CONTENT_TYPE_JSON)
    @POST("{endpoint}")
    fun dataSaleOptOut(
        @Path("endpoint", encoded = true)   endpoint: String,
        @Header("Authorization")            bearerToken: String,
        @Body                               request: DataSaleOptOutRequest
    ): Call<ResponseBody>

    /**
     * A PUT with no body; the org and user are identified only through the path.
     */
    @Headers(CONTENT_TYPE_JSON)
    @PUT("{endpoint}/orgs/{orgId}/users/{userId}/unenrollment")
    fun unenrollDevice(
        @Path("endpoint", encoded = true)   endpoint: String,
        @Header("Authorization")            bearerToken: String,
        @Path("orgId")                      orgId: String,
        @Path("userId")                     userId: String
    ): Call<SessionUnenrollSchema>

    /**
     * These must be compile-time constants, because annotation arguments accept only constants.
     */
    companion object {
        private const val CONTENT_TYPE_FORM = "Content-Type: application/x-www-form-urlencoded"
        private const val CONTENT_TYPE_JSON = "Content-Type: application/json"
    }
}
