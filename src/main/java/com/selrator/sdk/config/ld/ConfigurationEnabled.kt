/*
 * Boolean key whose value comes from isEnabled for moduleId, not keyId; saveConfig returns the
 * given value and writes nothing.
 */
package com.selrator.sdk.config.ld

class ConfigurationEnabled(override val moduleId: String, override val keyId: String, override val defaultValue: Boolean = true) : ConfigurationKey<Boolean>() {
    override fun saveConfig(updatedValue: Boolean): Boolean = updatedValue
    override fun fetchConfig(): Boolean {
        return aritySDKConfiguration.isEnabled(moduleId, defaultValue)
    }

}
