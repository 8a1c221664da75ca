/*
 * Builds a Koin module with two singleton NetworkingImpl instances, qualified "NetworkNoAuth" and
 * "NetworkingWithAuth", each also bound to Networking. Non-null arguments take precedence;
 * otherwise the ExceptionManager and the "FactoryNoAuth" or "FactoryWithAuth" Retrofit are
 * resolved from Koin when the singleton is first created.
 */
package com.selrator.appex.core.networking

import com.selrator.appex.core.ExceptionManager
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

internal const val INTERCEPTOR_HTTP_LOGGING = "HttpLoggingInterceptor"
internal const val INTERCEPTOR_USER_AGENT = "UserAgentInterceptor"

fun fetchNetworkingModule(
    authorizedApiFactory: Retrofit? = null,
    unauthorizedApiFactory: Retrofit? = null,
    exceptionManager: ExceptionManager? = null
) = module {
    single(named("NetworkNoAuth")) {
        NetworkingImpl(
            exceptionManager = exceptionManager
                ?: get(),
            apiFactory = unauthorizedApiFactory
                ?: get(named("FactoryNoAuth"))
        )
    } bind Networking::class
    single(named("NetworkingWithAuth")) {
        NetworkingImpl(
            exceptionManager = exceptionManager
                ?: get(),
            apiFactory = authorizedApiFactory
                ?: get(named("FactoryWithAuth"))
        )
    } bind Networking::class
}
