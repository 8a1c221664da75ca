package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Returns a module for the interceptor that attaches the auth token and org ID to all requests.
 */
fun fetchTokenInterceptorModule(sessionStore: SessionStore? = null) = module {
    // The name keeps this apart from other Interceptor bindings. A SessionStore must be resolvable
    // when none is passed.
    single(named("TokenInterceptor")) {
        TokenInterceptor(sessionStore ?: get())
    } bind Interceptor::class
}
