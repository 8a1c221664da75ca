@file:JvmName("ArityTokenRefreshManagerKt")

package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Used to register token refresh manager into the DI framework
 * @param authenticationProvider A specific authentication provider if a developer would like something other than the default
 * @param registrationRepo A specific registration repository if a developer would like something other than the default
 * @param tokenRefreshRepo A specific token refresh repository if a developer would like something other than the default
 * @param exceptionManager A specific exception manager if a developer would like something other than the default
 * @param session A specific session storage manager if a developer would like something other than the default
 * @param logging A specific logger if a developer would like something other than the default
 */
fun fetchTokenRefreshManagerModule(
    authenticationProvider: AuthenticationProvider? = null,
    registrationRepo: RegistrationRepository? = null,
    tokenRefreshRepo: SessionTokenRefreshRepository? = null,
    exceptionManager: ExceptionManager? = null,
    session: SessionStore? = null,
    logging: ArityLogging? = null
) = module {
    // There is one instance per Koin container. Every TokenRefreshManager consumer therefore
    // shares the same isUpdating guard and the same listener set.
    single {
        // An explicit argument takes priority; otherwise the container supplies the dependency.
        // The logger is resolved with getOrNull, so a missing logger does not fail resolution. The
        // scope keeps its default.
        ArityTokenRefreshManager(
            authenticationProvider ?: get(),
            tokenRefreshRepo ?: get(),
            registrationRepo ?: get(),
            session ?: get(),
            exceptionManager ?: get(),
            logging ?: getOrNull(),
        )
    } bind TokenRefreshManager::class
}
