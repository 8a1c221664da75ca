/*
 * Builds a Koin module that registers one shared ArityScoreImpl, also resolvable as ArityScore.
 * Each argument passed in overrides the Koin lookup for that dependency. The JvmName sets the
 * Java-facing class name.
 */
@file:JvmName("ArityScoreImplKt")

package com.selrator.appex.score

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.score.networking.ScoreRepository
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

// Dependencies not passed in are resolved from Koin
fun fetchScoreModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: ScoreRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logger: ArityLogging? = null
): Module = module {
    // The configuration provider and logger may be absent. The other three must be registered or
    // passed in, or resolution fails.
    single {
        ArityScoreImpl(
            configurationProvider ?: getOrNull(),
            repository ?: get(),
            exceptionManager ?: get(),
            coroutineScope ?: get(),
            logger ?: getOrNull()
        )
    } bind ArityScore::class
}
