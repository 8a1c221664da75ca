/*
 * Declares the header names that UserAgentInterceptor writes, and a Koin module that registers
 * that interceptor as a named singleton bound to Interceptor.
 */
package com.selrator.appex.registration.networking

import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

const val HTTP_HEADER_UA_STRING = "User-Agent"
const val HTTP_HEADER_LIFETIME_GUID = "lifetimeGUID"
const val HTTP_HEADER_SESSION_GUID = "sessionGUID"
const val HTTP_HEADER_CUSTOM_GUID = "customGUID"

/**
 * Provides an interceptor that attaches the user-agent string header.
 */
fun fetchUserAgentModule() = module {
    single(named("UserAgentInterceptor")) {
        // getOrNull lets this resolve without a SessionStore definition; the interceptor then
        // sends only User-Agent.
        UserAgentInterceptor(
            sessionStore = getOrNull(),
            userAgent = get(),
        )
    } bind Interceptor::class
}
