/*
 * Provides a Koin module that registers one shared FuelEfficiencyConverterImpl, resolvable through
 * the FuelEfficiencyConverter interface.
 */
package com.selrator.appex.fuel.networking.convert

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchFuelEfficiencyConverterModule(): Module = module {
    single { FuelEfficiencyConverterImpl() } bind FuelEfficiencyConverter::class
}
