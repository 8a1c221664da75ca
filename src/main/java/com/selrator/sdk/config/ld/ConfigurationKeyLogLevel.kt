/*
 * Int key read via getLogLevel by moduleId, default 0; saveConfig returns the given value and
 * writes nothing.
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyLogLevel(
    override val moduleId: String, override val keyId: String, override val defaultValue: Int = 0
) : ConfigurationKey<Int>() {

    override fun fetchConfig(): Int {
        return aritySDKConfiguration.getLogLevel(moduleId, defaultValue)
    }

    override fun saveConfig(updatedValue: Int): Int = updatedValue
}
