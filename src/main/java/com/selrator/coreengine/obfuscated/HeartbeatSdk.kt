package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * HeartBeatSdk contains sdk related stats, remote and permission data
 * @param version SDK version
 * @param engineMode Core engine mode
 * @param cachedTripCount Number of cached trips
 * @param uploadedTripCount Number of uploaded trips
 * @param invalidTripCount Number of trips that are invalid
 * @param recordedTripCount Number of trips that are recorded
 * @param remoteConfig Remote configuration
 * @param permissions Permissions during heart beat collection
 */
@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.Sdk")
data class HeartbeatSdk(
    val version: String = "",
    val engineMode: Int = -1,
    val cachedTripCount: Int = 0,
    val uploadedTripCount: Int = 0,
    val invalidTripCount: Int = 0,
    val recordedTripCount: Int = 0,
    val remoteConfig: RemoteConfig,

    val permissions: Permissions
) {
    // String form uses the serial class name "Sdk"
    override fun toString(): String =
        "Sdk(version=$version, engineMode=$engineMode, cachedTripCount=$cachedTripCount, " +
            "uploadedTripCount=$uploadedTripCount, invalidTripCount=$invalidTripCount, " +
            "recordedTripCount=$recordedTripCount, remoteConfig=$remoteConfig, permissions=$permissions)"
}
