/*
 * Koin module that builds a Retrofit instance on top of an authorized OkHttpClient. Each nullable
 * parameter overrides the dependency that would otherwise be resolved from Koin. The definition is
 * a factory, so every resolution builds a new Retrofit. It is registered under the
 * "FactoryWithAuth" qualifier and is also bound to the Retrofit type.
 */
@file:JvmName("AuthorizedNetworkingModuleKt")

package com.selrator.appex.registration.networking.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.networking.di.fetchRetrofitBuilder
import com.selrator.appex.registration.networking.ClientAuthOkHttp
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal const val INTERCEPTOR_CACHE_OFFLINE = "CacheInterceptorOffline"
internal const val INTERCEPTOR_CACHE_ONLINE = "CacheInterceptorOnline"
internal const val INTERCEPTOR_SESSION = "SessionInterceptor"
internal const val INTERCEPTOR_TOKEN = "TokenInterceptor"

internal fun fetchAuthorizedNetworkModule(
    clientAuth: ClientAuthOkHttp? = null,
    environment: RuntimeEnvironment? = null,
    converterFactory: Converter.Factory? = null,
    client: OkHttpClient? = null,
    moshi: Moshi? = null
) = module {
    factory<Retrofit>(named("FactoryWithAuth")) {
        // ClientAuthOkHttp is resolved even when a client is passed in, so it must be available
        // either way.
        val authClient = clientAuth ?: get<ClientAuthOkHttp>()
        val runtimeEnvironment = environment ?: get<RuntimeEnvironment>()
        // Moshi is resolved before the converterFactory check, so it must be resolvable unless
        // moshi itself is passed in.
        val jsonParser = moshi ?: get<Moshi>()
        val jsonConverterFactory = converterFactory ?: MoshiConverterFactory.create(jsonParser)
        // A passed-in client takes precedence over authClient.client.
        fetchRetrofitBuilder(runtimeEnvironment, client ?: authClient.client, jsonConverterFactory).build()
    } bind Retrofit::class
}
