/*
 * Holds serializable settings that are disabled by default; when decoding input,
 * kotlinx.serialization uses the shown integer defaults for any missing fields.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class CircleOfCircles(
    val minGeofenceRadius: Int = 100,
    val enabled: Boolean = false,
    val minDistanceFromCenter: Int = 50,
    val fgsDurationInSecs: Int = 15,
    val fgsGapInSecs: Int = 180,
)
