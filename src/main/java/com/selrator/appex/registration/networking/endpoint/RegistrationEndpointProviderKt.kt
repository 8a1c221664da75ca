/*
 * Koin module exposing one RegistrationEndpoint singleton. It is built from the passed Networking,
 * or else from the Networking registered as "NetworkNoAuth", on first resolution.
 */
@file:JvmName("RegistrationEndpointProviderKt")

package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchRegistrationEndpointModule(networking: Networking? = null) = module {
    single<RegistrationEndpoint> {
        RegistrationEndpointProvider(networking ?: get<Networking>(named("NetworkNoAuth"))).endpoint()
    } bind RegistrationEndpoint::class
}
