package com.selrator.appex.registration.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.waitUntil
import com.selrator.appex.core.networking.data.AuthToken
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.ArityLogging
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import org.koin.core.component.inject
import java.io.IOException

/**
 * After a 401 response, triggers or waits for a mobile token refresh, then replays the request
 * once with the new token.
 */
internal class SessionInterceptorImpl(
    private val killswitch: Killswitch,
    private val sessionStore: SessionStore,
    private val tokenRefreshManager: TokenRefreshManager,
    private val exceptionManager: ExceptionManager
) : SessionInterceptor, KoinKomponent {
    private val logger: ArityLogging by inject()

    private fun requiresRefresh(errorCode: Int) = errorCode == 401

    /**
     * Plain substring match on the encoded path, so the refresh call itself can never trigger
     * another refresh.
     */
    private fun isExcludedPath(path: String): Boolean {
        // Don't do any token refresh for these paths
        return path.contains("refresh") || path.contains("mobileAnalyticsDataUpload")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val reportedMobileToken = chain.proceed(request)
        // An enabled killswitch fails every call with an IOException, whatever the response was.
        if (killswitch.enabled()) {
            reportedMobileToken.closeQuietly()
            throw IOException("Killswitch enabled, resulting in web traffic to Examplesoft's services being disabled.")
        }

        //get the mobile token for this request (could be the original)
        val mobileTokenOfSideEffect = sessionStore.fetchSession()?.mobileToken ?: ""
        val urlPath = request.url.encodedPath
        val requestStatusCode = reportedMobileToken.code

        // URL path whoes response requires session refresh
        val callWithSideEffect = requiresRefresh(reportedMobileToken.code)
                && !isExcludedPath(urlPath)

        // Trigger a refresh if a rest call produced a side-effect
        if (callWithSideEffect && !tokenRefreshManager.isUpdating)
            // Only started when no refresh is in progress, so concurrent 401s start a single
            // refresh.
            tokenRefreshManager.refreshToken(
                TokenRefreshManager.TokenRefreshTrigger.WEB,
                urlPath,
                requestStatusCode
            )

        //edge case, take first one to finish!
        if (tokenRefreshManager.isUpdating) {
            // Also runs for calls that did not get a 401, so any call made during a refresh waits
            // for it.
            waitForMobileTokenRefreshToComplete()
        }

        //restart call if a mobile token refresh just completed
        var originalClosed = false
        try {
            // Retry only if the stored token differs from the one read before the wait; an empty
            // string stands for no session. If the token is unchanged, the original 401 response
            // is returned.
            if (callWithSideEffect) {
                val refreshedSession = sessionStore.fetchSession()
                if (refreshedSession != null
                    && refreshedSession.mobileToken != mobileTokenOfSideEffect
                ) {
                    // The first response must be closed before the chain is proceeded again.
                    reportedMobileToken.closeQuietly() //side effect is realized, close current request
                    originalClosed = true
                    // The retried response is returned without another 401 check, so a call is
                    // retried at most once.
                    return retryRequestAfterTokenRefresh(request, refreshedSession.mobileToken, chain)
                }
            }
        } catch (e: Exception) {
            // Failures while checking or retrying are reported; the original response is returned
            // unless it was already closed, in which case the failure is rethrown.
            exceptionManager.notifyExceptionOccurred(e)
            if (originalClosed) throw (e as? IOException) ?: IOException(e)
        }

        return reportedMobileToken
    }

    /**
     * Copies the request with only the Authorization header replaced; method and body are reused.
     */
    private fun retryRequestAfterTokenRefresh(
        mainRequest: Request,
        updatedMobileToken: String,
        chain: Interceptor.Chain
    ): Response = chain.proceed(
        mainRequest.newBuilder()
            .header(
                "Authorization",
                AuthToken.BearerToken(updatedMobileToken).toString()
            )
            .method(mainRequest.method, mainRequest.body)
            .build()
    )

    private fun waitForMobileTokenRefreshToComplete() {
        try {
            // A timeout or other failure is logged and reported, never rethrown, so the request
            // continues.
            waitUntil(
                maxCycles = 15,
                criteria = { !tokenRefreshManager.isUpdating }
            )
        } catch (e: Exception) {
            logger?.logException("Mobile Token Refresh Wait has Timed Out", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }
}
