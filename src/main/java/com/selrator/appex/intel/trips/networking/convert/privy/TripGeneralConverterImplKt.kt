/*
 * Builds a Koin module holding one shared TripGeneralConverterImpl, resolvable as
 * TripGeneralConverter; a passed ExceptionManager is used, otherwise one is fetched from the
 * container.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripGeneralConverterModule(
    exceptionManager: ExceptionManager? = null
): Module {
    return module {
        single {
            TripGeneralConverterImpl(
                exceptionManager ?: get()
            )
        } bind TripGeneralConverter::class
    }
}
