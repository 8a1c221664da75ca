/*
 * Builds a Koin module that registers one shared FuelEfficiencyRepositoryImpl under the
 * FuelEfficiencyRepository type. Each dependency can be passed in directly and otherwise is
 * resolved from the container.
 */
package com.selrator.appex.fuel.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.fuel.networking.convert.FuelEfficiencyConverter
import com.selrator.appex.fuel.networking.endpoint.FuelEfficiencyEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Binds the [FuelEfficiencyRepositoryImpl] to the [FuelEfficiencyRepository].
 */
internal fun fetchFuelEfficiencyRepositoryModule(
    networking: Networking? = null,
    store: SessionStore? = null,
    endpoint: FuelEfficiencyEndpoint? = null,
    converter: FuelEfficiencyConverter? = null,
    manager: ExceptionManager? = null,
    provider: ConfigurationProvider? = null
) = module {
    // single creates the instance once, on first resolution, and captures the parameters given to
    // this function.
    single {
        // Networking is looked up under the qualifier NetworkingWithAuth, so that named binding
        // must exist unless networking is passed in.
        FuelEfficiencyRepositoryImpl(
            networking = networking ?: get(named("NetworkingWithAuth")),
            sessionStore = store ?: get(),
            fuelEfficiencyEndpoint = endpoint ?: get(),
            converter = converter ?: get(),
            exceptionManager = manager ?: get(),
            configurationProvider = provider ?: get()
        )
    } bind FuelEfficiencyRepository::class
}
