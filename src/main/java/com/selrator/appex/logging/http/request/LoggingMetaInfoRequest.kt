/*
 * Request body for uploadLogs, pairing packet metadata with the event summary.
 */
package com.selrator.appex.logging.http.request

import com.squareup.moshi.Json

data class LoggingMetaInfoRequest constructor(
    @Json(name = "packetMetaData") val metaData: LoggingMetaDataSchema,
    @Json(name = "eventSummary") val loggingEvent: LoggingSchema
)
