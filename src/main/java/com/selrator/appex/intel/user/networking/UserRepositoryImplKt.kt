/*
 * Builds a Koin module that registers one shared UserRepositoryImpl, also exposed as
 * UserRepository. Each dependency comes from its argument when one is passed; otherwise it is
 * resolved from the container when the instance is first requested.
 */
@file:JvmName("UserRepositoryImplKt")

package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.user.networking.convert.UserConverter
import com.selrator.appex.intel.user.networking.endpoint.UserEndpoint
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchUserRepoModule(
    networking: Networking? = null,
    store: SessionStore? = null,
    endpoint: UserEndpoint? = null,
    converter: UserConverter? = null,
    manager: ExceptionManager? = null,
    logging: ArityLogging? = null,
    provider: ConfigurationProvider? = null
): Module = module {
    single {
        // Only the definition qualified "NetworkingWithAuth" is used, never an unqualified
        // Networking; if it is missing and no argument was passed, get throws on creation.
        val net: Networking = networking ?: get<Networking>(named("NetworkingWithAuth"))
        val db: SessionStore = store ?: get()
        val ep: UserEndpoint = endpoint ?: get()
        val conv: UserConverter = converter ?: get()
        val exceptionMgr: ExceptionManager = manager ?: get()
        // Logging is optional; a missing definition yields null
        val logger: ArityLogging? = logging ?: getOrNull()
        val configurationProvider: ConfigurationProvider = provider ?: get()

        // Because of single, this runs once per container, and every later lookup returns the same
        // repository.
        UserRepositoryImpl(
            sessionStore = db,
            networking = net,
            userEndpoint = ep,
            converter = conv,
            exceptionManager = exceptionMgr,
            logger = logger,
            configurationProvider = configurationProvider
        )
    } bind UserRepository::class
}
