/*
 * Boolean key read and written by keyId through the shared store, falling back to defaultValue
 * (true unless given); saveConfig returns putBoolean's result.
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyBoolean(override val moduleId: String, override val keyId: String, override val defaultValue: Boolean = true) : ConfigurationKey<Boolean>() {
    override fun fetchConfig(): Boolean {
        return aritySDKConfiguration.getBoolean(keyId, defaultValue)
    }

    override fun saveConfig(updatedValue: Boolean): Boolean {
        return aritySDKConfiguration.putBoolean(keyId, updatedValue)
    }

}
