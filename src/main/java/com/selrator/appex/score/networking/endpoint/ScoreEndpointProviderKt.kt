/*
 * Builds a Koin module whose single ScoreEndpoint is created by a ScoreEndpointProvider over a
 * Networking instance.
 */
@file:JvmName("ScoreEndpointProviderKt")

package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Fetches Networking and provides its singleton instance for ScoreEndpoint
 * dependency
 */
@Suppress("LocalVariableName")
internal fun fetchScoreEndpointModule(networking: Networking? = null) =
    module {

        single {
            // A Networking passed in explicitly takes precedence; otherwise the NetworkingWithAuth
            // qualified binding is resolved from the container.
            val npw = networking ?: get<Networking>(named("NetworkingWithAuth"))
            ScoreEndpointProvider(npw).endpoint()
        } bind ScoreEndpoint::class
    }
