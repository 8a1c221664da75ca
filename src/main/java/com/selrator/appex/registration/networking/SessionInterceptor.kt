package com.selrator.appex.registration.networking

import okhttp3.Interceptor

/**
 * The interceptor that keeps authorised calls on a live session.
 */
interface SessionInterceptor : Interceptor
