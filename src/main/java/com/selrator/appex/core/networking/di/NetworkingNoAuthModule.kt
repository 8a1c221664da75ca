/*
 * Koin modules for an unauthenticated Retrofit stack. The common module shares one Moshi and hands
 * out fresh OkHttpClient builders. The no-auth module adds interceptors, builds the client, and
 * combines it with the base URL and a Moshi converter. Each non-null argument replaces the
 * matching Koin lookup.
 */
package com.selrator.appex.core.networking.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.networking.constants.FACTORY_NO_AUTH
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The call timeout is 45 seconds unless a timeout or unit is passed.
 */
private const val TIMEOUT_SECS = 45L

fun fetchNetworkingCommonModule(
    adapterFactory: KotlinJsonAdapterFactory? = null,
    timeout: Long? = null,
    timeoutUnit: TimeUnit? = null
) = module {
    single { Moshi.Builder().add(adapterFactory ?: KotlinJsonAdapterFactory()).build() } bind Moshi::class

    // This is a factory, so each lookup gets a new builder and the addInterceptor calls below
    // don't pile onto a shared one.
    factory {
        OkHttpClient.Builder().callTimeout(
            timeout = timeout ?: TIMEOUT_SECS,
            unit = timeoutUnit ?: TimeUnit.SECONDS
        )
    } bind OkHttpClient.Builder::class
}

fun fetchNetworkingNoAuthModule(
    clientBuilder: OkHttpClient.Builder? = null,
    runtimeEnvironment: RuntimeEnvironment? = null,
    client: OkHttpClient? = null,
    converterFactory: Converter.Factory? = null,
    moshi: Moshi? = null,
    uaInterceptor: Interceptor? = null,
    loggingInterceptor: Interceptor? = null
) = module {
    // Interceptors run in the order added, so user-agent comes before logging. When no argument is
    // passed, both are looked up by name, so another loaded module must declare them.
    factory {
        (clientBuilder ?: get()).addInterceptor(uaInterceptor ?: get(named("UserAgentInterceptor")))
            .addInterceptor(loggingInterceptor ?: get(named("HttpLoggingInterceptor"))).build()
    } bind OkHttpClient::class

    // An explicit converterFactory takes precedence over moshi, which takes precedence over the
    // Moshi from Koin.
    factory(named(FACTORY_NO_AUTH)) {
        fetchRetrofitBuilder(
            runtimeEnvironment ?: get(),
            client ?: get(),
            converterFactory ?: MoshiConverterFactory.create(moshi ?: get())
        ).build()
    } bind Retrofit::class
}

/**
 * Returns the builder unbuilt so callers can add more settings before calling build().
 */
fun fetchRetrofitBuilder(
    environment: RuntimeEnvironment,
    client: OkHttpClient,
    converterFactory: Converter.Factory
) = Retrofit.Builder()
    .baseUrl(environment.baseUrl)
    .addConverterFactory(converterFactory)
    .client(client)
