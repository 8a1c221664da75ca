/*
 * Registers one DefaultNotificationProvider singleton, built from the given context or, when that
 * is null, from Koin's Android context.
 */
package com.selrator.appex.provider

import android.content.Context

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

fun defaultNotificationProviderModule(
    context: Context? = null
) = module {
    single {
        DefaultNotificationProvider(
            context ?: androidContext()
        )
    } bind DefaultNotificationProvider::class
}
