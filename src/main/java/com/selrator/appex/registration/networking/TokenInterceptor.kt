package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.data.AuthToken
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that attaches a mobileToken (authToken) and orgId to all requests while a session is stored.
 */
class TokenInterceptor(private val sessionStore: SessionStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // With no stored session, the request goes out unchanged, with no auth headers.
        val session = sessionStore.fetchSession() ?: return chain.proceed(original)

        val authKey = AuthToken.BearerToken(session.mobileToken).toString()
        // addHeader appends, so any Authorization or orgId header already on the request stays
        // alongside these.
        val request = original.newBuilder()
            .addHeader("Authorization", authKey)
            .addHeader("orgId", session.orgId)
            .build()

        return chain.proceed(request)
    }
}
