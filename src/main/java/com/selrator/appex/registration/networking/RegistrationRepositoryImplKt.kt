/*
 * Builds a Koin module that registers one RegistrationRepositoryImpl singleton, also bound to
 * RegistrationRepository. Each dependency uses the argument given to this function when it is
 * non-null, and otherwise is resolved from Koin. Networking is resolved under the "NetworkNoAuth"
 * qualifier rather than the default binding, so this repository gets that named Networking
 * instance.
 */
@file:JvmName("RegistrationRepositoryImplKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.convert.SessionConverter
import com.selrator.appex.registration.networking.endpoint.ReconnectEndpoint
import com.selrator.appex.registration.networking.endpoint.RegistrationEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

// Dependencies that are not passed in are resolved from Koin
internal fun fetchRegistrationRepositoryModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    registrationEndpoint: RegistrationEndpoint? = null,
    reconnectEndpoint: ReconnectEndpoint? = null,
    converter: SessionConverter? = null,
    configurationProvider: ConfigurationProvider? = null
) = module {
    // The lambda captures the function's arguments, and single builds the instance only once, so
    // the same repository is shared by everyone who resolves it.
    single {
        RegistrationRepositoryImpl(
            networking ?: get(named("NetworkNoAuth")),
            sessionStore ?: get(),
            registrationEndpoint ?: get(),
            reconnectEndpoint ?: get(),
            converter ?: get(),
            configurationProvider ?: get()
        )
    } bind RegistrationRepository::class
}
