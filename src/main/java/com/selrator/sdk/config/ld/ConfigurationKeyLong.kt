/*
 * Long key read and written by keyId via getLong and putLong, default 0; saveConfig returns
 * putLong's result.
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyLong(override val moduleId: String, override val keyId: String, override val defaultValue: Long = 0) : ConfigurationKey<Long>() {
    override fun fetchConfig(): Long {
        return aritySDKConfiguration.getLong(keyId, defaultValue)
    }

    override fun saveConfig(updatedValue: Long): Long {
        return aritySDKConfiguration.putLong(keyId, updatedValue)
    }
}
