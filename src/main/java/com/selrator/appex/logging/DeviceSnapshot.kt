package com.selrator.appex.logging

import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.api.registration.ArityInitializationFailure

/**
 * ## Device Snapshot interface
 * The data model that needs to be used to build device visibility for remote logging.
 * Contains the permissions, OS versions and SDK information of the device.
 */
interface DeviceSnapshot {
    /**
     * All three ids are non-null, and session itself is nullable, so the ids are present together
     * or not at all.
     */
    class DeviceSession(
        val orgId: String,
        val userId: String,
        val deviceId: String,
    )

    // App states
    enum class ApplicationState {
        FOREGROUND,
        BACKGROUND,
        UNKNOWN
    }

    // Permissions states
    val locationPermission: String
    val motionAndFitnessPermission: String

    /**
     * Versions of the SDK and the app
     */
    val sdkVersion: String
    val appVersion: String
    val appVersionCode: Long?
    val appPackage: String
    val drivingEngineVersion: String

    /**
     * Device values to be displayed for the device
     */
    val osVersion: String
    val osApi: Int?
    val make: String
    val model: String
    val carrier: String

    /**
     * Reading locale may throw. The annotation gives the getter a throws clause for Java callers.
     */
    @get:Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    val locale: String

    /**
     * Session, lifecycle and active state of the device
     */
    val session: DeviceSession?
    val id: String

    val networkType: String
    val applicationState: ApplicationState
    val isRunning: Boolean
    val isInATrip: Boolean

    /**
     * Reading this before the SDK is initialized can throw ArityNotInitializedException.
     */
    @get:Throws(ArityNotInitializedException::class)
    val isEnabled: Boolean
    val isOptedIn: Boolean
}
