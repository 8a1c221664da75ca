@file:JvmName("ConfigurationReceiverImplKt")

package com.selrator.appex.core.receiver

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The only action this receiver is registered for; both registration branches build their filter
 * from it.
 */
const val INTENT_KEEP_ALIVE = "com.selrator.KEEP_ALIVE"


@Suppress("FunctionName")
fun fetchConfigurationReceiverModule(context: Context? = null): Module = module {
    // Falls back to the Koin application context when no context is given
    single { ConfigurationReceiverImpl(context ?: androidContext()) } bind ConfigurationReceiver::class
}
