/*
 * Holds CircleOfCircles and PrimaryGeofence settings; neither has a default, so both are required
 * when decoded.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class GeofenceEventConfig(
    val circleOfCircles: CircleOfCircles,
    val primaryGeofence: PrimaryGeofence,
)
