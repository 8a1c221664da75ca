/*
 * Serializable geofence settings (center accuracy, entry timeout, radius in meters); absent fields
 * keep defaults, so the geofence starts disabled.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class PrimaryGeofence(
    val centerLocationAccuracy: Int = 75,
    val enterTimeoutSeconds: Int = 300,
    val geofenceRadiusInMeters: Int = 150,
    val enabled : Boolean = false
)
