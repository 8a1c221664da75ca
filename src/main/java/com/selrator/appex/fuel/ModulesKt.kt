@file:JvmName("ModulesKt")

package com.selrator.appex.fuel

import com.selrator.appex.fuel.networking.convert.fetchFuelEfficiencyConverterModule
import com.selrator.appex.fuel.networking.endpoint.fetchFuelEfficiencyEndpointModule
import com.selrator.appex.fuel.networking.fetchFuelEfficiencyRepositoryModule

/**
 * List of present fuel efficiency modules in the SDK
 *
 */
val fuelEfficiencyModules = listOf(
    fetchFuelEfficiencyConverterModule(),
    fetchFuelEfficiencyEndpointModule(),
    fetchFuelEfficiencyRepositoryModule(),
    fetchArityFuelEfficiencyModule()
)
