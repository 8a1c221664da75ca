/*
 * Defines a Koin module with one singleton UserEndpoint, built through UserEndpointProvider from
 * the Networking passed in or, when none is passed, from the Networking registered under
 * "NetworkingWithAuth".
 */
@file:JvmName("UserEndpointProviderKt")

package com.selrator.appex.intel.user.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * This file provides a Koin function to initiate fetchUserEndpointModule
 */
fun fetchUserEndpointModule(network: Networking? = null): Module = module {
    single {
        // The fallback lookup runs when the singleton is first resolved, so the qualified
        // Networking must be registered by then.
        val net = network ?: get<Networking>(named("NetworkingWithAuth"))
        UserEndpointProvider(net).endpoint()
    } bind UserEndpoint::class
}
