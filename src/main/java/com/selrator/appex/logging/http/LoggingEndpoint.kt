/*
 * Retrofit interface that posts a log packet to a caller-chosen relative path.
 */
package com.selrator.appex.logging.http

import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface LoggingEndpoint {
    /**
     * Retrofit fills the {endpoint} placeholder from endpointUrl through HTTP_ENDPOINT_PATH, and
     * every upload carries the fixed dataType header.
     */
    @Headers("dataType: appex-log-data")
    @POST("{endpoint}")
    suspend fun uploadLogs(
        @Path(HTTP_ENDPOINT_PATH) endpointUrl: String,
        @Body loggingMetaData: LoggingMetaInfoRequest
    ): ResponseBody

    companion object {
        private const val HTTP_ENDPOINT_PATH = "endpoint"
    }
}
