package com.selrator.sdk.config.ld

import com.selrator.sdk.config.ConfigurationProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * One configuration provider per Koin container, over the app context and the device snapshot.
 */
fun fetchRemoteConfigurationModule() = module {
    single { ConfigurationProviderImpl(androidContext(), get()) } bind ConfigurationProvider::class
}
