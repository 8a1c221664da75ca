/*
 * Translates a core engine mode into the app-facing status: SHUTDOWN and IDLE keep their names,
 * RECORDING becomes DRIVING, and any other mode yields UNKNOWN.
 */
package com.selrator.appex.driving.extension

import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.coreengine.constants.CoreEngineMode

internal fun DrivingEngineStatus.Companion.fromEnum(state: CoreEngineMode) =
    when (state) {
        CoreEngineMode.SHUTDOWN -> DrivingEngineStatus.SHUTDOWN
        CoreEngineMode.IDLE -> DrivingEngineStatus.IDLE
        CoreEngineMode.RECORDING -> DrivingEngineStatus.DRIVING
        else -> DrivingEngineStatus.UNKNOWN
    }
