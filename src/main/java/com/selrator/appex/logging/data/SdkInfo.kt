package com.selrator.appex.logging.data

import pk.b_2

/**
 * No field has a default, so all eight are required; appVersionCode is a String, not Int.
 */
data class SdkInfo(
    @b_2(name = "org_id")
    val orgId: String,
    @b_2(name = "device_id")
    val deviceId: String,
    @b_2(name = "user_id")
    val userId: String,
    @b_2(name = "app_package")
    val appPackageName: String,
    @b_2(name = "app_version")
    val appVersionName: String,
    @b_2(name = "app_version_code")
    val appVersionCode: String,
    @b_2(name = "sdk_version")
    val sdkVersion: String,
    @b_2(name = "de_version")
    val drivingEngineVersion: String
)
