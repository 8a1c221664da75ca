/*
 * Collects the driving Koin modules and reports whether a core engine instance exists outside
 * shutdown mode.
 */
package com.selrator.appex.driving

import com.selrator.appex.driving.dem.fetchDrivingEngineModule
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import org.koin.core.module.Module

val drivingModules: List<Module> = listOf(
    fetchDrivingModule(),
    fetchDrivingEngineModule()
)

fun isDrivingEngineEnabled(): Boolean =
    try {
        CoreEngineManager.getInstance() != null &&
            CoreEngineManager.getInstance().engineMode != CoreEngineMode.SHUTDOWN
    } catch (ex: Exception) {
        // Any exception thrown while reading the engine is reported as disabled rather than passed
        // on to the caller.
        false
    }
