/*
 * Builds a Koin module that registers one shared ArityMobilityScoreImpl, which can also be
 * resolved as ArityMobilityScore. Each non-null argument replaces the container lookup for that
 * dependency.
 */
@file:JvmName("ArityMobilityScoreImplKt")

package com.selrator.appex.mobilityscore

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.mobilityscore.networking.MobilityScoreRepositoryImpl
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchArityMobilityModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: MobilityScoreRepositoryImpl? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null
): Module = module {

    // Dependencies not passed in are resolved from Koin; the configuration provider is optional.
    single {
        // getOrNull yields null when no provider is registered, and the implementation then treats
        // the feature as enabled. The other three lookups use get, so each needs a definition when
        // the single is created.
        ArityMobilityScoreImpl(
            configurationProvider ?: getOrNull(),
            repository ?: get(),
            exceptionManager ?: get(),
            coroutineScope ?: get()
        )
    } bind ArityMobilityScore::class
}
