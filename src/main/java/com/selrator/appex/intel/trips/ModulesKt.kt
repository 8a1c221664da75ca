package com.selrator.appex.intel.trips

import com.selrator.appex.intel.trips.networking.fetchTripRepoModule
import com.selrator.appex.intel.trips.networking.convert.fetchTripConverterModule
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripGeneralConverterModule
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripIntelInfoConverterModule
import com.selrator.appex.intel.trips.networking.endpoint.fetchTripsEndpointModule
import org.koin.core.module.Module

/**
 * List of modules required for Trips on Intel
 */
val tripIntelModules: List<Module> = listOf(
    fetchTripGeneralConverterModule(),
    fetchTripIntelInfoConverterModule(),
    fetchTripDetailConverter(),
    fetchArityTripsModule(),
    fetchTripConverterModule(),
    fetchTripsEndpointModule(),
    fetchTripRepoModule()
)
