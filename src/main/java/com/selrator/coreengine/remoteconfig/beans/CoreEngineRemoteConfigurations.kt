/*
 * Holds the core engine's remote configuration as one kotlinx.serialization data class whose
 * constructor defaults form a complete built-in configuration. When a decoded JSON object lacks a
 * field, kotlinx.serialization fills it from these defaults, so a partial payload still yields a
 * full object. Each event's own settings travel as an untyped JSON element, made here by encoding
 * a default config bean, so every event fits one Event type. After construction, the endpoint and
 * event lists are indexed by name into maps for lookup.
 */
package com.selrator.coreengine.remoteconfig.beans

import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.coreengine.obfuscated.FlagSetterTwo
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AccelerationEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStartConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripSummaryConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.CircleOfCircles
import com.selrator.coreengine.remoteconfig.beans.eventconfig.DataRecorderEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.GeofenceEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.KeepAliveEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneMovementEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneUsageEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PrimaryGeofence
import com.selrator.coreengine.remoteconfig.beans.eventconfig.SpeedingEventConfig

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Default expressions run only when an argument is not supplied. When the events default is used,
 * a fresh Json instance is built per entry and each bean is encoded then; phoneLock and
 * phoneUnlock carry a null config instead. The default endpoints give rawdata and logs the same
 * path, so they differ only by name. Because this is a data class, equals, hashCode, toString and
 * copy cover only the constructor properties, not the two maps below.
 */
@Serializable
data class CoreEngineRemoteConfigurations(
    val configFetchIntervalHours: Int = 24,
    val engineKillTimeoutHours: Int = 0,
    val geoLock: List<String> = listOf("US"),
    val geoLockTimeoutHours: Int = 24,
    val dataExchange: Boolean = false,
    val logLevel: Int = 5,
    val heartbeat: HeartbeatConfig = HeartbeatConfig(),
    val encryption: Boolean = true,
    val enableExternalSensorProvider: Boolean = false,
    val privacy: Boolean = true,
    val endpoints: List<Endpoint> = listOf(
        Endpoint("tripSummary", "/drivingbehavior/v3/data"), Endpoint("rawdata", "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload"), Endpoint(
            "files", "/mobileconfigservice/v1/download"
        ), Endpoint("events", "/drivingbehavior/v3/mobileIntraTripDataUpload"), Endpoint(
            "heartbeat", "/drivingbehavior/heartbeat/v1/mobileHeartbeatDataUpload"
        ), Endpoint(
            "logs", "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload"
        ), Endpoint("adid", "/drivingbehavior/maid/v1/data"), Endpoint(
            "realtimegps", "/drivingbehavior/gps/v1/mobileRealTimeGPSData"
        )
    ),
    // Each default event carries its default config encoded as a JSON element
    val events: List<Event> = listOf(
        Event(
            "keepAlive", true, false, 10, false, Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                KeepAliveEventConfig.serializer(),
                KeepAliveEventConfig()
            )
        ), Event(
            "automotiveTripStart", true, false, 10, true, Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                AutomotiveTripStartConfig.serializer(),
                AutomotiveTripStartConfig()
            )
        ), Event(
            "automotiveTripStop", true, false, 10, true, Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                AutomotiveTripStopConfig.serializer(),
                AutomotiveTripStopConfig()
            )
        ), Event(
            "dataRecorder", false, false, 0, false, Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                DataRecorderEventConfig.serializer(),
                DataRecorderEventConfig()
            )
        ), Event(
            "automotiveTripSummary",
            true,
            true,
            10,
            true,
            Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                AutomotiveTripSummaryConfig.serializer(),
                AutomotiveTripSummaryConfig()
            ),
        ), Event(
            "acceleration", true, false, 10, true, Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                AccelerationEventConfig.serializer(),
                AccelerationEventConfig()
            )
        ), Event(
            "speeding", true, false, 10, true, Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                SpeedingEventConfig.serializer(), SpeedingEventConfig()
            )
        ), Event("phoneLock", true, false, 10, true, null), Event(
            "phoneUnlock",
            true,
            false,
            10,
            true,
            null
        ), Event(
            "phoneMovement", true, false, 10, true, Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                PhoneMovementEventConfig.serializer(),
                PhoneMovementEventConfig()
            )
        ), Event(
            "phoneUsage", true, false, 10, true, Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                PhoneUsageEventConfig.serializer(), PhoneUsageEventConfig()
            )
        ), Event(
            "crashDetectionAMD",
            false,
            false,
            10,
            true,
            Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                CollisionConfiguration.serializer(),
                CollisionConfiguration()
            )
        ), Event(
            "geofence", false, false, 0, false, Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                GeofenceEventConfig.serializer(),
                GeofenceEventConfig(CircleOfCircles(), PrimaryGeofence()),
            )
        ), Event(
            "advancedAcceleration",
            false,
            false,
            10,
            false,
            Json(builderAction = FlagSetterTwo(true)).encodeToJsonElement(
                AccelerationConfiguration.serializer(),
                AccelerationConfiguration(),
            ),
        )
    ),
) {
    // Marked Transient, so the serializer neither writes nor reads it. It is rebuilt from
    // endpoints each time the constructor runs, including after decoding and on copy. With
    // duplicate names, associate keeps the last entry: for example, two entries named files would
    // leave only the second in the map. An empty list gives an empty map.
    @kotlinx.serialization.Transient
    val endpointsMap: Map<String, Endpoint> = endpoints.associate { it.name to it }

    // Built the same way from events. A lookup such as eventsMap["speeding"] returns the decoded
    // Event when the payload lists it, or the default one when the payload omits the events field
    // entirely. If the payload supplies an events list without that name, the whole default list
    // is replaced, so the lookup yields null rather than falling back to the default.
    @kotlinx.serialization.Transient
    val eventsMap: Map<String, Event> = events.associate { it.name to it }
}
