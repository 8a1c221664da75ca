package com.selrator.sdk.config

import pk.CallbackDefaults
import pk.JsonModel

/**
 * All four fields are non-null; the adapter rejects JSON that omits any of them or sets it to
 * null.
 */
@JsonModel(generateAdapter = true)
data class AritySDKConfigSchema(
    @CallbackDefaults(name = "configFetchIntervalHours")
    val configFetchIntervalHours: Int,
    @CallbackDefaults(name = "logLevel")
    val logLevel: Int,
    @CallbackDefaults(name ="trialModeEndDate")
    val trialModeEndDate:String,
    @CallbackDefaults(name = "modules")
    val modules: List<ModuleSchema>
)
