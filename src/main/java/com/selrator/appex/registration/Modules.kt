package com.selrator.appex.registration

import com.selrator.appex.registration.data.fetchSessionStoreModule
import com.selrator.appex.registration.encryption.fetchCipherWrapperModule
import com.selrator.appex.registration.encryption.fetchEncoderModule
import com.selrator.appex.registration.encryption.fetchEncryptionModule
import com.selrator.appex.registration.encryption.fetchEncryptionParamsModule
import com.selrator.appex.registration.networking.fetchCacheInterceptorModule
import com.selrator.appex.registration.networking.fetchClientAuthModule
import com.selrator.appex.registration.networking.fetchClientCache
import com.selrator.appex.registration.networking.fetchHttpLoggingInterceptor
import com.selrator.appex.registration.networking.fetchRegistrationRepositoryModule
import com.selrator.appex.registration.networking.fetchSessionInterceptorModule
import com.selrator.appex.registration.networking.fetchTokenRefreshModule
import com.selrator.appex.registration.networking.fetchTokenInterceptorModule
import com.selrator.appex.registration.networking.fetchUserAgentModule
import com.selrator.appex.registration.networking.convert.fetchSessionConverterModule
import com.selrator.appex.registration.networking.di.fetchAuthorizedNetworkModule
import com.selrator.appex.registration.networking.endpoint.fetchReconnectEndpointProviderModule
import com.selrator.appex.registration.networking.endpoint.fetchRegistrationEndpointModule

/**
 * Main module that defines all modules required by the Registration module that are to be
 * injected by Koin Dependency Injection.
 *
 */
val registrationModules = listOf(
    /*
        Authorized Networking Module
     */
    fetchAuthorizedNetworkModule(),

    /*
        Cache Interceptor Module
     */
    fetchCacheInterceptorModule(),
    /*
    CipherWrapper Module
 */
    fetchCipherWrapperModule(),
    /*
        Client Auth Module
     */
    fetchClientAuthModule(),
    /*
        Client Cache Module
     */
    fetchClientCache(),
    /*
        Encoder Module
     */
    fetchEncoderModule(),
    /*
        Encryption Module
     */
    fetchEncryptionModule(),
    /*
        Encryption Params Module
     */
    fetchEncryptionParamsModule(),

    /*
    Reconnect Endpoint Provider Module
     */
    fetchReconnectEndpointProviderModule(),

    /*
        Registration Endpoint Module
     */
    fetchRegistrationEndpointModule(),

    /*
        Registration Module
     */
    fetchRegistrationModule(),

    /*
        Registration Repository Module
     */
    fetchRegistrationRepositoryModule(),

    /*
        Session Converter Module
     */
    fetchSessionConverterModule(),

    /*
        Session Interceptor Module
     */
    fetchSessionInterceptorModule(),

    /*
        Session Store Module
     */
    fetchSessionStoreModule(),

    /*
        Token Interceptor Module
     */
    fetchTokenInterceptorModule(),

    /*
        Token Refresh Manager Module
     */
    fetchTokenRefreshManagerModule(),

    /*
        Token Refresh Module
     */
    fetchTokenRefreshModule(),

    /*
        User Agent Module
     */
    fetchUserAgentModule(),

    /*
        Http Logging Interceptor Module
     */
    fetchHttpLoggingInterceptor()
)
