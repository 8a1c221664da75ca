/*
 * String key read via getEndPoint with both moduleId and keyId, default empty; saveConfig returns
 * the given value and writes nothing.
 */
package com.selrator.sdk.config.ld

class ConfigurationKeyEndPoint(
    override val moduleId: String, override val keyId: String, override val defaultValue: String = ""
) : ConfigurationKey<String>() {

    override fun saveConfig(updatedValue: String): String = updatedValue

    override fun fetchConfig(): String {
        return aritySDKConfiguration.getEndPoint(moduleId, keyId, defaultValue)
    }
}
