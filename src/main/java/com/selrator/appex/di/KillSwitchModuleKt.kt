/*
 * Provides a Killswitch singleton, built on first resolution from a given or container-resolved
 * ConfigurationProvider.
 */
package com.selrator.appex.di

import com.selrator.appex.core.api.common.Killswitch
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.dsl.module

@Suppress("FunctionNaming")
internal fun fetchKillswitchModule(configurationProvider: ConfigurationProvider? = null): Module =
    module {
        single {
            // Without an argument, Koin must already hold a ConfigurationProvider.
            val provider = configurationProvider ?: get<ConfigurationProvider>()
            Killswitch(provider)
        }
    }
