/*
 * Holds one trip's score, start and driving events; Parcelize generates the parceling, and the
 * Contextual fields get their serializers from the runtime serializers module.
 */
package com.selrator.appex.core.api.mobilityscore

import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverter
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class DailyDriverPulseDetail(
    val tripId: String,
    @Contextual val tripStart: DateConverter,
    val score: Int,
    val events: List<@Contextual DrivingEventType>,
) : Parcelable
