/*
 * Identifies the organization, device, user, host app and SDK, each as a String under its
 * annotated snake_case JSON key.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json
/**
 * The app version code is kept as a String, and drivingEngineVersion is written under the key
 * de_version.
 */
data class SdkInfo(
    @Json(name = "org_id")
    val orgId: String,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "app_package")
    val appPackageName: String,
    @Json(name = "app_version")
    val appVersionName: String,
    @Json(name = "app_version_code")
    val appVersionCode: String,
    @Json(name = "sdk_version")
    val sdkVersion: String,
    @Json(name = "de_version")
    val drivingEngineVersion: String
)
