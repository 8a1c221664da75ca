/*
 * Registers one MobilityScoreEndpoint in Koin, created through MobilityScoreProvider.
 */
package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchMobilityProviderModule(networking: Networking? = null): Module = module {
    single {
        // A Networking passed to the module function wins; only when it is null is the one
        // qualified as NetworkingWithAuth resolved from Koin.
        MobilityScoreProvider(
            networking ?: get<Networking>(named("NetworkingWithAuth"))
        ).endpoint()
    } bind MobilityScoreEndpoint::class
}
