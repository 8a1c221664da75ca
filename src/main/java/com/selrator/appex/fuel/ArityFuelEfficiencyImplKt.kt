@file:JvmName("ArityFuelEfficiencyImplKt")

package com.selrator.appex.fuel

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.fuel.networking.FuelEfficiencyRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Provides a koin module to fetch the [ArityFuelEfficiencyImpl] instance.
 *
 * @param configurationProvider Used to fetch the configuration object related to the fuel efficiency.
 * @param repository Object used to query the fuel efficiency data.
 * @param exceptionManager Used to manage and send exceptions that have occurred.
 * @param coroutineScope coroutine scope of the impl.
 *
 */
internal fun fetchArityFuelEfficiencyModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: FuelEfficiencyRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logging: ArityLogging? = null
) = module {
    // There is one shared instance per Koin container, also bound as ArityFuelEfficiency. Explicit
    // arguments take precedence over Koin lookup. The configuration provider and logging may be
    // missing (getOrNull). The repository, exception manager and scope must be registered, or
    // resolution fails.
    single {
        ArityFuelEfficiencyImpl(
            configurationProvider ?: getOrNull(),
            repository ?: get(),
            exceptionManager ?: get(),
            coroutineScope ?: get(),
            logging ?: getOrNull()
        )
    } bind ArityFuelEfficiency::class
}
