/*
 * Builds a Koin module that registers one SessionInterceptorImpl singleton under the
 * "SessionInterceptor" qualifier, also bound to SessionInterceptor. Any dependency passed here as
 * non-null is used instead of the Koin lookup.
 */
@file:JvmName("SessionInterceptorImplKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

// Dependencies that are not passed in are resolved from Koin
internal fun fetchSessionInterceptorModule(
    killswitch: Killswitch? = null,
    sessionStore: SessionStore? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null
) = module {
    single(named("SessionInterceptor")) {
        // Arguments are passed by name, so their order here need not match the constructor's
        // parameter order.
        SessionInterceptorImpl(
            killswitch = killswitch ?: get(),
            sessionStore = sessionStore ?: get(),
            exceptionManager = exceptionManager ?: get(),
            tokenRefreshManager = tokenRefreshManager ?: get()
        )
    } bind SessionInterceptor::class
}
