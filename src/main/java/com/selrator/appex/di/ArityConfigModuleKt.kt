/*
 * Registers a prebuilt ArityConfig as a Koin singleton that resolves to the passed object.
 */
package com.selrator.appex.di

import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.core.module.Module
import org.koin.dsl.module

@Suppress("FunctionNaming")
internal fun fetchArityConfigModule(config: ArityConfig): Module = module {
    single { config }
}
