/*
 * Serializable pair of a driving event's type and its severity, listed in a trip's fuel efficiency
 * detail.
 */
package com.selrator.appex.core.api.fuelefficiency

import com.selrator.appex.core.api.driving.DrivingEventType
import kotlinx.serialization.Serializable

@Serializable
data class FuelEfficiencyScoreEvent(
    val type: DrivingEventType,
    val severity: DrivingEventSeverity
)
