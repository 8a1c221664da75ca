/*
 * Base for typed configuration keys backed by a shared AritySDKConfiguration store. Callers go
 * through fetch or save, which bind the store from a Context on first use and then call the
 * subclass's fetchConfig or saveConfig. Calling those two directly before any fetch or save
 * throws, because the lateinit store is still unset.
 */
package com.selrator.sdk.config.ld

import android.content.Context
import com.selrator.sdk.config.AritySDKConfiguration

/**
 * Base configuration. Can hold any Configuration key
 */
abstract class ConfigurationKey<T> {
    abstract val moduleId: String
    abstract val keyId: String
    abstract val defaultValue: T
    lateinit var aritySDKConfiguration: AritySDKConfiguration

    private fun initConfig(context: Context) {
        if (!::aritySDKConfiguration.isInitialized) {
            aritySDKConfiguration = AritySDKConfiguration.getInstance(context)
        }
    }

    /**
     * Does nothing until a fetch or save has bound the store.
     */
    internal fun clearPreferences() {
        if (::aritySDKConfiguration.isInitialized) {
            aritySDKConfiguration.clear()
        }
    }

    /**
     * return Saved Data
     */
    abstract fun fetchConfig(): T

    /**
     * return updated Data
     */
    abstract fun saveConfig(updatedValue: T): T

    internal fun fetch(context: Context): T {
        initConfig(context)
        return fetchConfig()
    }

    internal fun save(context: Context, updatedValue: T) {
        initConfig(context)
        // The value returned by saveConfig is discarded here.
        saveConfig(updatedValue)
    }

}
