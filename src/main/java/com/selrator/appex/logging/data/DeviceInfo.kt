/*
 * Holds device details that Moshi reads and writes, with each property stored under the snake_case
 * JSON key set in its @Json annotation.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json
/**
 * os is the only property with a default value, so Kotlin callers may leave it out and get
 * "Android".
 */
data class DeviceInfo(
    @Json(name = "id")
    val deviceId: String,
    @Json(name = "make")
    val make: String,
    @Json(name = "model")
    val model: String,
    @Json(name = "carrier")
    val carrier: String,
    @Json(name = "os_version")
    val osVersion: String,
    @Json(name = "os_api")
    val osApi: String,
    @Json(name = "device_locale")
    val deviceLocale: String,
    @Json(name = "os")
    val os: String = "Android"
)
