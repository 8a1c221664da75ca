/*
 * Int key read and written by keyId via getInt and putInt, default 0; saveConfig returns whatever
 * putInt returns.
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyInt(override val moduleId: String, override val keyId: String, override val defaultValue: Int = 0) : ConfigurationKey<Int>() {
    override fun fetchConfig(): Int {
        return aritySDKConfiguration.getInt(keyId, defaultValue)
    }

    override fun saveConfig(updatedValue: Int): Int {
        return aritySDKConfiguration.putInt(keyId, updatedValue)
    }
}
