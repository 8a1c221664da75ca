package com.selrator.coreengine.driving

import android.content.Context
import androidx.startup.Initializer

/**
 * This initializer class gets executed automatically by App Startup when the app launches;
 * it stores the application context in [CoreEngineManager] and returns its instance.
 */
internal class CoreEngineInitializer : Initializer<CoreEngineManager> {
    override fun create(context: Context): CoreEngineManager {
        CoreEngineManager.storeAppContext(context)
        return CoreEngineManager.getInstance()
    }

    /**
     * An empty list means App Startup needs no other initializer to run before this one.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
