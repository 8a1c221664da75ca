/*
 * Holds the day step used by TripConverterImpl.toEndOfDayString and builds the Koin module that
 * supplies one TripConverterImpl, also bound as TripConverter. Each non-null argument is used
 * directly; each null one is resolved from the container when the single is first created.
 */
@file:JvmName("TripConverterImplKt")

package com.selrator.appex.intel.trips.networking.convert

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.trips.networking.convert.privy.TripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripGeneralConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripIntelInfoConverter

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * One calendar day, added before the time is reset to midnight.
 */
internal const val END_OF_DAY_INCREMENT = 1

fun fetchTripConverterModule(
    tripIntelInfoConverter: TripIntelInfoConverter? = null,
    tripDetailConverter: TripDetailConverter? = null,
    tripGeneralConverter: TripGeneralConverter? = null,
    exceptionManager: ExceptionManager? = null
) = module {
    single {
        TripConverterImpl(
            tripIntelInfoConverter = tripIntelInfoConverter ?: get(),
            tripDetailConverter = tripDetailConverter ?: get(),
            tripIntelGeneralConverter = tripGeneralConverter ?: get(),
            exceptionManager = exceptionManager ?: get()
        )
    } bind TripConverter::class
}
