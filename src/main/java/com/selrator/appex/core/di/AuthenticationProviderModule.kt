/*
 * Builds a Koin module that registers the given AuthenticationProvider as a single, also bound to
 * the AuthenticationProvider type.
 */
package com.selrator.appex.core.di

import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchAuthenticationProviderModule(
    authenticationProvider: AuthenticationProvider,
	sessionStore: SessionStore? = null,
	registrationRepository: RegistrationRepository? = null
) = module {
	single {
		// An explicit argument wins; a null one is resolved with get() from the container, which
		// fails if nothing is registered.
		val resolveSessionStore: SessionStore = sessionStore ?: get()
		val resolveRegistrationRepository: RegistrationRepository =
			registrationRepository ?: get()
		// Returns the same instance after injecting both dependencies, so every lookup gets one
		// configured provider.
		authenticationProvider.also {
			authenticationProvider.provideRegistrationRepository(resolveRegistrationRepository)
			authenticationProvider.provideSessionStore(resolveSessionStore)
		}
	} bind AuthenticationProvider::class
}
