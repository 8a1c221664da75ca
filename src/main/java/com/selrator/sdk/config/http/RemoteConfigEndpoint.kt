/*
 * Declares the Retrofit GET that fetches SDK control settings, sending device and version details
 * as headers. It returns the full Response, so callers can read the status before the
 * AritySDKConfigSchema body.
 */
package com.selrator.sdk.config.http

import com.selrator.sdk.config.AritySDKConfigSchema
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface RemoteConfigEndpoint {

    @GET("mobileconfigservice/v1/arity-sdk-controls")
    @Headers(
        "$HTTP_HEADER_REQUEST_SOURCE: AritySDK",
        "$HTTP_HEADER_OS: Android",
        "$HTTP_HEADER_CONTENT_TYPE: application/json"
    )
    /**
     * Each argument becomes one header named as in its annotation, and the three fixed headers
     * above are added to every call.
     */
    suspend fun fetchRemoteConfig(
        @Header(value = "userId")
        userId: String,
        @Header(value = "deviceId")
        deviceId: String,
        @Header(value = "locale")
        locale: String,
        @Header(value = "deviceName")
        deviceName: String,
        @Header(value = "coreEngineVersion")
        coreEngineVersion: String,
        @Header(value = "osVersion")
        osVersion: String,
        @Header(value = "appVersion")
        appVersion: String,
        @Header(value = "aritySdkVersion")
        aritySDKVersion: String,
    ): Response<AritySDKConfigSchema>
}
