/*
 * Reconnect response: a required integer status and a data payload that may be null.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReconnectResponseSchema(
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: ReconnectResponseDataSchema?)
