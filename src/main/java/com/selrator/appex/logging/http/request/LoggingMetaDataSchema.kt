/*
 * Moshi-serialized header for a log upload packet.
 */
package com.selrator.appex.logging.http.request

import com.squareup.moshi.Json

/**
 * timestamp defaults to construction time and messageType to ARITY_LOGGING_MESSAGE_TYPE unless
 * given.
 */
data class LoggingMetaDataSchema constructor(
    @Json(name = "orgId") val orgId: String,
    @Json(name = "userId") val userId: String,
    @Json(name = "deviceId") val deviceId: String,
    @Json(name = "message_timestamp") val timestamp: Long = System.currentTimeMillis(),
    @Json(name = "message_type_id") val messageType: String = ARITY_LOGGING_MESSAGE_TYPE
)
