/*
 * String key read and written by keyId; a null from getString falls back to defaultValue, empty
 * unless given, so fetchConfig never returns null.
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyString(override val moduleId: String, override val keyId: String, override val defaultValue: String = "") : ConfigurationKey<String>() {
    override fun fetchConfig(): String {
        return aritySDKConfiguration.getString(keyId, defaultValue) ?: defaultValue
    }

    override fun saveConfig(updatedValue: String): String {
        return aritySDKConfiguration.putString(keyId, updatedValue)
    }

}
