/*
 * Builds a Koin module that holds one TripsEndpoint singleton, created through
 * TripsEndpointProvider.
 */
@file:JvmName("TripsEndpointProviderKt")

package com.selrator.appex.intel.trips.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripsEndpointModule(networking: Networking? = null) = module {
  single<TripsEndpoint> {
    // A Networking passed in wins; otherwise the one registered under the NetworkingWithAuth
    // qualifier is resolved when the singleton is first requested.
    val network = networking ?: get<Networking>(named("NetworkingWithAuth"))
    TripsEndpointProvider(network).endpoint()
  } bind TripsEndpoint::class
}
