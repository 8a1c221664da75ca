package com.selrator.appex.registration.networking

import okhttp3.Interceptor

/**
 * [Interceptor] which controls the cache and decides if cache is enabled for request
 */
internal interface CacheInterceptor : Interceptor
