/*
 * Declares a Koin module with a single ArityRegistrationImpl bound to ArityRegistration. Each
 * non-null argument replaces the dependency Koin would otherwise resolve.
 */
package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import com.selrator.sdk.config.ConfigurationProvider

import kotlinx.coroutines.CoroutineScope

import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchRegistrationModule(
    authenticationProvider: AuthenticationProvider? = null,
    sessionStore: SessionStore? = null,
    exceptionManager: ExceptionManager? = null,
    sessionTokenRefreshRepository: SessionTokenRefreshRepository? = null,
    scope: CoroutineScope? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    configurationProvider: ConfigurationProvider? = null
) = module {
    // The dependencies are resolved when the singleton is first built. A missing definition for a
    // get() dependency fails there. clientAuthOkHttp always comes from the container with no
    // override, while configurationProvider uses getOrNull, so a missing definition passes null
    // instead of failing.
    single {
        ArityRegistrationImpl(
            authenticationProvider = authenticationProvider ?: get(),
            sessionStore = sessionStore ?: get(),
            exceptionManager = exceptionManager ?: get(),
            sessionTokenRefreshRepository = sessionTokenRefreshRepository ?: get(),
            scope = scope ?: get(),
            tokenRefreshManager = tokenRefreshManager ?: get(),
            clientAuthOkHttp = get(),
            configurationProvider = configurationProvider ?: getOrNull()
        )
    } bind ArityRegistration::class
}
