/*
 * Builds a Koin module that registers one shared SessionTokenRefreshRepositoryImpl under the
 * SessionTokenRefreshRepository type. Each argument left null is resolved from the container
 * instead, so callers can pass replacements for any dependency.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.endpoint.TokenRefreshEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Returns a module for the session token refresh repository.
 */
fun fetchTokenRefreshModule(
    networking: Networking? = null,
    endpoint: TokenRefreshEndpoint? = null,
    sessionStore: SessionStore? = null,
    configurationProvider: ConfigurationProvider? = null,
) = module {
    single {
        // Falls back to the unauthenticated networking instance when none is supplied.
        val network = networking ?: get<Networking>(named("NetworkNoAuth"))
        // When no endpoint is passed, it is created from the same networking instance given as the
        // second argument, so both use one client.
        SessionTokenRefreshRepositoryImpl(
            endpoint ?: network.create(
                TokenRefreshEndpoint::class.java
            ),
            network,
            sessionStore ?: get(),
            configurationProvider ?: get()
        )
    } bind SessionTokenRefreshRepository::class
}
