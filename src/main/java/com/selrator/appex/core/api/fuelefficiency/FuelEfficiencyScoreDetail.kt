/*
 * Serializable per-trip fuel efficiency result. startTime is @Contextual, so the serializers
 * module in use must supply a serializer for DateConverter.
 */
package com.selrator.appex.core.api.fuelefficiency

import com.selrator.appex.core.api.measurements.DateConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class FuelEfficiencyScoreDetail(
    val tripId: String,
    val score: FuelScore,
    @Contextual val startTime: DateConverter,
    val predictedGallonsUsed: Float,
    val idealGallonsUsed: Float,
    val gallonsWasted: Float,
    val events: ArrayList<FuelEfficiencyScoreEvent>
)
