/*
 * Forwards the device compatibility check for a given context to the core engine manager.
 */
package com.selrator.appex.driving

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager

object DrivingEngineManagerWrapper {
    fun isDeviceCompatible(context: Context): Boolean {
        return CoreEngineManager.isDeviceCompatible(context)
    }
}
