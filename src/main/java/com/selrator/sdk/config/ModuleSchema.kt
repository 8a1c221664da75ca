/*
 * Holds one module's JSON settings: name, enabled flag, integer log level and endpoint list, each
 * non-null and required.
 */
package com.selrator.sdk.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModuleSchema(
    @Json(name = "name")
    val name: String,
    @Json(name = "enabled")
    val enabled: Boolean,
    @Json(name = "logLevel")
    val logLevel: Int,
    @Json(name = "endpoints")
    val endpoints: List<EndPointSchema>
)
