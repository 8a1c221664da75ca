package com.selrator.appex.score.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.score.networking.convert.ScoreConverter
import com.selrator.appex.score.networking.endpoint.ScoreEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module which defines a means of injecting [ScoreRepository] implementations.
 *
 * @param networking The base network layer to make calls through.
 * @param store The in memory and disk cached session data storage.
 * @param endpoint The interface that defines our score api endpoints.
 * @param converter The object that assembles a complete [Score] object.
 * @param provider The utility used for fetching configuration values.
 */
fun fetchScoreRepoModule(
    networking: Networking? = null,
    store: SessionStore? = null,
    endpoint: ScoreEndpoint? = null,
    converter: ScoreConverter? = null,
    provider: ConfigurationProvider? = null
) = module {
    // As a single, one instance is shared by every injection of ScoreRepository in the container.
    single {
        // Any argument passed in is used as given, and a null one is resolved from Koin.
        // Networking is looked up under the "NetworkingWithAuth" qualifier, so that binding must
        // exist unless a value is supplied.
        ScoreRepositoryImpl(
            networking = networking
                ?: get(named("NetworkingWithAuth")),
            sessionStore = store
                ?: get(),
            scoreEndpoint = endpoint
                ?: get(),
            converter = converter
                ?: get(),
            configurationProvider = provider
                ?: get(),
        )
    } bind ScoreRepository::class
}
