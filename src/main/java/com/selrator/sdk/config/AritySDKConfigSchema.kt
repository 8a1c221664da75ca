/*
 * Holds remote SDK settings read from JSON: fetch interval, log level, trial end date as text, and
 * module entries, all required.
 */
package com.selrator.sdk.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class AritySDKConfigSchema(
    @Json(name = "configFetchIntervalHours")
    val configFetchIntervalHours: Int,
    @Json(name = "logLevel")
    val logLevel: Int,
    @Json(name ="trialModeEndDate")
    val trialModeEndDate:String,
    @Json(name = "modules")
    val modules: List<ModuleSchema>
)
