/*
 * Koin module that registers one shared FuelEfficiencyEndpoint, built through
 * FuelEfficiencyEndpointProvider.
 */
package com.selrator.appex.fuel.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchFuelEfficiencyEndpointModule(networking: Networking? = null) = module {
    single {
        // A passed networking argument takes priority; otherwise Koin resolves the Networking
        // qualified as NetworkingWithAuth, and resolution fails if none is registered.
        FuelEfficiencyEndpointProvider(networking ?: get(named("NetworkingWithAuth"))).endpoint()
    } bind FuelEfficiencyEndpoint::class
}
