/*
 * Registers two CacheInterceptor singletons named "CacheInterceptorOnline" and
 * "CacheInterceptorOffline", and the client module looks them up by those names. Both take
 * httpCache from the given config or from a config resolved through Koin. The offline one also
 * needs a Context, which defaults to androidContext().
 */
package com.selrator.appex.registration.networking

import android.content.Context
import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

private const val HEADER_CACHE_CONTROL = "Cache-Control"
private const val HEADER_PRAGMA = "Pragma"

fun fetchCacheInterceptorModule(
  context: Context? = null,
  arityConfig: ArityConfig? = null
) =
  module {
    single(named("CacheInterceptorOnline")) {
      OnlineCacheInterceptorImpl(
        (arityConfig ?: get()).httpCache
      )
    } bind CacheInterceptor::class
    single(named("CacheInterceptorOffline")) {
      OfflineCacheInterceptorImpl(
        (context ?: androidContext()),
        (arityConfig ?: get()).httpCache
      )
    } bind CacheInterceptor::class
  }
