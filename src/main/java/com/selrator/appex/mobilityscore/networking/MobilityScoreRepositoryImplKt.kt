/*
 * Builds a Koin module whose single definition creates one MobilityScoreRepositoryImpl and binds
 * it to the MobilityScoreRepository interface, so consumers resolve it by the interface type.
 * Arguments passed in are captured by the definition and take priority over Koin lookups.
 */
package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.mobilityscore.networking.convert.MobilityScoreConverter
import com.selrator.appex.mobilityscore.networking.endpoint.MobilityScoreEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Returns the Module that provides the [MobilityScoreRepository] instance. Any argument left null is
 * resolved from the Koin scope.
 */
@Suppress("TestFunctionName")
fun fetchMobilityScoreRepo(
    networking: Networking? = null,
    store: SessionStore? = null,
    endpoint: MobilityScoreEndpoint? = null,
    manager: ExceptionManager? = null,
    converter: MobilityScoreConverter? = null,
    provider: ConfigurationProvider? = null
) =
    module {
        // Koin creates this instance on first request and returns the same one afterwards.
        single {
            // Networking comes from the definition qualified as NetworkingWithAuth, not from an
            // unqualified Networking binding.
            MobilityScoreRepositoryImpl(
                networking = networking ?: get(named("NetworkingWithAuth")),
                sessionStore = store ?: get(),
                endpoint = endpoint ?: get(),
                converter = converter ?: get(),
                exceptionManager = manager ?: get(),
                configurationProvider = provider ?: get()
            )
        } bind MobilityScoreRepository::class
    }
