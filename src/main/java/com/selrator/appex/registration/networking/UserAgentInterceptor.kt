package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that attaches the user-agent string to all requests.
 *
 * @param userAgent The user-agent provider used to populate the User-Agent header.
 * @param sessionStore Optional session store used to attach lifetime, session and custom GUIDs when available.
 */
class UserAgentInterceptor(
    private val userAgent: UserAgent,
    private val sessionStore: SessionStore?,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            // header() replaces any existing User-Agent. The GUID headers below use addHeader and
            // are appended instead.
            header(HTTP_HEADER_UA_STRING, userAgent.userAgentString) // user agent string

            // Without a store, only User-Agent is set. With one, the lifetime GUID is always
            // added.
            sessionStore?.let { store ->
                addHeader(HTTP_HEADER_LIFETIME_GUID, store.fetchUniqueDeviceIdentifier())
                // Session and custom GUID headers are omitted when their values are null.
                store.fetchSessionIdentifier()?.let { sessionGuid ->
                    addHeader(HTTP_HEADER_SESSION_GUID, sessionGuid)
                }

                store.fetchMetaData()?.let { customGuid ->
                    addHeader(HTTP_HEADER_CUSTOM_GUID, customGuid)
                }
            }
        }.build()

        return chain.proceed(request)
    }
}
