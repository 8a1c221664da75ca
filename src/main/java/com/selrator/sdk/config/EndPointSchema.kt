/*
 * Pairs a name with an endpoint string, which Moshi maps to the JSON fields "name" and "endpoint".
 */
package com.selrator.sdk.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EndPointSchema(
    @Json(name = "name")
    val name: String,
    @Json(name = "endpoint")
    val endpoint: String
)
