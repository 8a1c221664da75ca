/*
 * Builds a Koin module holding one shared TripIntelInfoConverterImpl, resolvable as
 * TripIntelInfoConverter; a passed ExceptionManager is used, otherwise one is fetched from the
 * container.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripIntelInfoConverterModule(
    exceptionManager: ExceptionManager? = null
): Module {
    return module {
        single {
            TripIntelInfoConverterImpl(
                exceptionManager ?: get()
            )
        } bind TripIntelInfoConverter::class
    }
}
