package com.selrator.appex.driving.dem

import android.content.Context

import com.selrator.appex.core.ExceptionManager

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchDrivingEngineModule(
    context: Context? = null,
    exceptionManager: ExceptionManager? = null
) = module {
    // One shared instance per Koin container, also resolvable as DrivingEngine. Null arguments
    // fall back to values Koin must already provide.
    single {
        // Falls back to the Koin-provided values when none were passed in
        DrivingEngineImpl(
            context ?: androidContext(),
            exceptionManager ?: get()
        )
    } bind DrivingEngine::class
}
