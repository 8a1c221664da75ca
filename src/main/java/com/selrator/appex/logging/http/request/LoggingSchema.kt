/*
 * Event summary of an upload: device and SDK details plus the event list.
 */
package com.selrator.appex.logging.http.request

import com.selrator.appex.logging.data.DeviceInfo
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.SdkInfo
import com.squareup.moshi.Json

/**
 * One deviceInfo and one sdkInfo cover every event in the list.
 */
data class LoggingSchema constructor(
    @Json(name = "device_info") val deviceInfo: DeviceInfo,
    @Json(name = "sdk_info") val sdkInfo: SdkInfo,
    @Json(name = "events") val events: List<Event>
)
