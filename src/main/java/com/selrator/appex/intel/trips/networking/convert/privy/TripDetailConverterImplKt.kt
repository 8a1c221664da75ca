/*
 * Koin module providing one shared TripDetailConverterImpl as TripDetailConverter; a passed
 * exceptionManager is used, otherwise one is resolved from the container.
 */
@file:JvmName("TripDetailConverterImplKt")

package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripDetailConverter(
    exceptionManager: ExceptionManager? = null,
): Module = module {
    single {
        TripDetailConverterImpl(exceptionManager ?: get())
    } bind TripDetailConverter::class
}
