/*
 * Forces cached-only loading while the device has no internet connection and the cache is enabled,
 * so stored responses can be served offline. The request's cache headers are replaced with
 * only-if-cached and a max-stale window taken from the offline duration; otherwise the request
 * passes through unchanged.
 */
package com.selrator.appex.registration.networking

import android.content.Context
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.extension.hasInternetConnection
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Offline interceptor for http caching.
 */
internal class OfflineCacheInterceptorImpl(
    val context: Context,
    val arityHttpCache: ArityHttpCache?
) : CacheInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Both conditions must hold: a null or disabled cache leaves the request untouched even
        // when offline.
        if (!context.hasInternetConnection() && arityHttpCache?.isEnabled == true) {
            val newControl = CacheControl.Builder().onlyIfCached()
                .maxStale(
                    arityHttpCache.offlineConnectionDuration.toSeconds().toInt(),
                    TimeUnit.SECONDS
                )
                .build()
            request = request.newBuilder()
                .removeHeader("Cache-Control")
                .removeHeader("Pragma")
                .header("Cache-Control", newControl.toString())
                .build()
        }
        return chain.proceed(request)
    }
}
