/*
 * Describes the device, app, user and SDK details used in a configuration setup. All of them are
 * strings except the nullable appVersionCode and osApi.
 */
package com.selrator.sdk.config

import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.api.registration.ArityInitializationFailure

interface ConfigurationSetupModel {
    val deviceId: String
    val appPackage: String
    val sdkVersion: String
    val drivingEngineVersion: String
    val orgId: String
    val userId: String
    val make: String
    val model: String
    val osVersion: String
    val appVersionCode: Long?
    val appVersion: String
    val carrier: String

    @get:Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    val locale: String
    val osApi: Int?
}
