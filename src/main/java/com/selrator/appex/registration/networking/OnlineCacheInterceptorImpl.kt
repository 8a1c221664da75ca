/*
 * Rewrites the response after the request proceeds, replacing the server's cache headers with a
 * max-age taken from the active connection duration whenever the cache is enabled. A cache reading
 * these headers then treats the response as fresh for that window.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.registration.ArityHttpCache
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Online [OnlineCacheInterceptorImpl] is in intercepting http caching.
 */
internal class OnlineCacheInterceptorImpl(
    val arityHttpCache: ArityHttpCache?
) : CacheInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // A null or disabled cache returns the server's response with its original headers.
        return if (arityHttpCache?.isEnabled == true) {
            val newControl = CacheControl.Builder()
                .maxAge(
                    arityHttpCache.activeConnectionDuration.toSeconds().toInt(),
                    TimeUnit.SECONDS
                )
                .build()
            chain.proceed(request).newBuilder()
                .removeHeader("Cache-Control")
                .removeHeader("Pragma")
                .header("Cache-Control", newControl.toString())
                .build()
        } else {
            chain.proceed(request)
        }
    }
}
