package com.selrator.appex.registration.networking

import com.selrator.appex.core.observable.BaseObservableImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import android.content.Context
import com.selrator.appex.core.api.measurements.StorageConverter
import com.selrator.appex.core.api.registration.ArityConfig
import java.io.File
import okhttp3.Cache
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Implementation of [ClientAuthOkHttp]
 *
 * @param clientBuilder builder which will be used to build [OkHttpClient]
 * @param interceptors collection of interceptors which will be applied to the [OkHttpClient]
 *
 */
internal class ClientAuthOkHttpImpl(
  var clientBuilder: OkHttpClient.Builder,
  interceptors: List<Interceptor>
) : ClientAuthOkHttp, BaseObservableImpl<ClientAuthOkHttp.Listener>() {

  /** the ok http client used to perform HTTP requests  */
  override val client: OkHttpClient by lazy {
    // The client is built once, on first access. Builder changes made after that do not reach it.
    clientBuilder.build()
  }

  init {
    // Interceptors are added in list order, before any access to client can build it.
    interceptors.forEach {
      clientBuilder = clientBuilder.addInterceptor(it)
    }
  }

  /**
   * Clears the cache of the [client] if available
   */
  override fun clearCache() {
    // Reading client here builds it if it has not been built yet. When there is no cache, nothing
    // is evicted.
    client.run {
      cache?.evictAll()
    }
  }
}

/**
 * Provides the [ClientAuthOkHttp] client. Any argument left null is resolved from the Koin scope.
 */
internal fun fetchClientAuthModule(
    cache: Cache? = null,
    clientBuilder: OkHttpClient.Builder? = null,
    tokenInterceptor: Interceptor? = null,
    sessionInterceptor: SessionInterceptor? = null,
    arityConfig: ArityConfig? = null,
    uaInterceptor: Interceptor? = null,
    onlineCacheInterceptor: CacheInterceptor? = null,
    offlineCacheInterceptor: CacheInterceptor? = null,
    loggingInterceptor: Interceptor? = null
) = module {
    single {
        val config = arityConfig ?: get()
        var httpClientCache: Cache? = null
        val httpCache = config.httpCache
        // The cache is resolved from Koin only when caching is enabled, so a disabled config never
        // creates the cache directory.
        if (httpCache?.isEnabled == true) {
            httpClientCache = cache ?: get()
        }

        val token = tokenInterceptor
            ?: get(named("TokenInterceptor"))
        val session = sessionInterceptor
            ?: get(named("SessionInterceptor"))
        val userAgent = uaInterceptor
            ?: get(named("UserAgentInterceptor"))
        val logger = loggingInterceptor
            ?: get(named("HttpLoggingInterceptor"))
        // Cache and logging interceptors are only added when the http cache is enabled
        val okHttpClientBuilder: OkHttpClient.Builder =
            if (httpCache?.isEnabled == true) {
                // The offline and online interceptors are resolved only on this branch, so their
                // Koin definitions are needed only when caching is enabled.
                val cacheOnline = onlineCacheInterceptor
                    ?: get<CacheInterceptor>(named("CacheInterceptorOnline"))
                val cacheOffline = offlineCacheInterceptor
                    ?: get<CacheInterceptor>(named("CacheInterceptorOffline"))
                val okHttpClientBuilderVal = clientBuilder ?: get()
                // The online interceptor is a network interceptor, so it rewrites server responses
                // before the cache stores them. The offline interceptor is an application
                // interceptor, so it rewrites the request before the cache lookup.
                okHttpClientBuilderVal.cache(httpClientCache)
                    .addNetworkInterceptor(cacheOnline)
                    .addInterceptor(cacheOffline)
                    .addInterceptor(logger)
            } else {
                clientBuilder ?: get()
            }

        ClientAuthOkHttpImpl(
            okHttpClientBuilder,
            listOf( // keep this order
                userAgent,
                token,
                session
            )
        )
    } bind ClientAuthOkHttp::class
}

internal fun fetchClientCache(
    context: Context? = null,
    config: ArityConfig? = null
) = module {
    single {
        val cacheContext = context ?: androidContext()
        val arityConfig = config ?: get()
        val httpCache = arityConfig.httpCache
        // Falls back to DEFAULT_CACHE_SIZE kilobytes when httpCache or its cacheSize is null.
        val cacheSize = httpCache?.cacheSize
            ?: StorageConverter(DEFAULT_CACHE_SIZE, StorageConverter.StorageUnit.KILOBYTES)
        // The cache lives under the app's cache directory, which the system may clear.
        val file = File(cacheContext.cacheDir, DEFAULT_CACHE_LOC)
        Cache(file, cacheSize.toBytes().toLong())
    }
}

/**
 * Provides the [HttpLoggingInterceptor] that is added to the client when the http cache
 * is enabled in ArityConfig.
 */
internal fun fetchHttpLoggingInterceptor() =
    module {
        single(named("HttpLoggingInterceptor"))
        {
            HttpLoggingInterceptor().apply {
                // Level NONE logs nothing, so adding this interceptor leaves traffic unlogged.
                level = HttpLoggingInterceptor.Level.NONE
            }
        } bind Interceptor::class
    }

private const val DEFAULT_CACHE_SIZE = 500L
private const val DEFAULT_CACHE_LOC = "arity-http-cache"
