package com.selrator.appex.logging.data

import pk.b_2

/**
 * Every field is a non-null String; os defaults to "Android" when omitted.
 */
data class DeviceInfo(
    @b_2(name = "id")
    val deviceId: String,
    @b_2(name = "make")
    val make: String,
    @b_2(name = "model")
    val model: String,
    @b_2(name = "carrier")
    val carrier: String,
    @b_2(name = "os_version")
    val osVersion: String,
    @b_2(name = "os_api")
    val osApi: String,
    @b_2(name = "device_locale")
    val deviceLocale: String,
    @b_2(name = "os")
    val os: String = "Android"
)
