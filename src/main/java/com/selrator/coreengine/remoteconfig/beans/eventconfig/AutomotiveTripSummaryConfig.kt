/*
 * Holds serializable trip-summary thresholds as float seconds and miles; when decoding input,
 * kotlinx.serialization uses the shown defaults for any missing fields.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class AutomotiveTripSummaryConfig(
    val minTripDurationSeconds: Float = 3 * 60f, // 3 minutes
    val minTripDistanceMiles: Float = 0.186411f,  // miles (0.3 km)
     val geoPointIntervalToleranceSeconds: Float = 0.05f,
     val geoPointIntervalSeconds: Float = 15f,
     val saveIntervalSeconds: Float = 300f
 )
