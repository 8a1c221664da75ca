@file:JvmName("RemoteConfigEndpointKt")

package com.selrator.sdk.config.http

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

/**
 * apiFactory lets a caller supply its own Retrofit. The binding is a single, so one endpoint
 * instance is shared.
 */
internal fun fetchRemoteConfigEndpointModule(
    apiFactory: Retrofit? = null
) = module {

    // Falls back to the authenticated factory registered elsewhere when none is passed in
    single {
        (apiFactory ?: get<Retrofit>(named(FACTORY_AUTH))).create<RemoteConfigEndpoint>()
    } bind RemoteConfigEndpoint::class
}
