/*
 * Koin module that registers one ArityTripsImpl as the ArityTrips binding, wiring in a repository,
 * exception manager, coroutine scope and optional configuration and logger.
 */
package com.selrator.appex.intel.trips

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.trips.networking.TripsRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each non-null argument replaces the matching Koin lookup, so callers can supply their own
 * instances.
 */
internal fun fetchArityTripsModule(
    repository: TripsRepository? = null,
    exceptionManager: ExceptionManager? = null,
    scope: CoroutineScope? = null,
    configurationProvider: ConfigurationProvider? = null,
    logger: ArityLogging? = null
) = module {

    // Repository, exception manager and scope are resolved with get() and fail if absent, while
    // the configuration provider uses getOrNull() and may end up null.
    single {
        ArityTripsImpl(
            repository ?: get(),
            exceptionManager ?: get(),
            scope ?: get(),
            configurationProvider ?: getOrNull(),
            // logging is optional; a failed lookup leaves it unset
            try {
                logger ?: getOrNull()
            } catch (e: Exception) {
                null
            },
        )
    } bind ArityTrips::class
}
