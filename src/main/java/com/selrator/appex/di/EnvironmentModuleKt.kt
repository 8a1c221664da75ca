/*
 * Supplies the runtime environment to Koin, falling back to PRODUCTION when none is given.
 */
package com.selrator.appex.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import org.koin.core.module.Module
import org.koin.dsl.module

@Suppress("FunctionNaming")
internal fun environmentModule(environment: RuntimeEnvironment?): Module = module {
    single { environment ?: RuntimeEnvironment.PRODUCTION }
}
