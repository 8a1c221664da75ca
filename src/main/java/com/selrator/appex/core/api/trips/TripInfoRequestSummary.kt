/*
 * Aggregates a list of TripInfo into totals: the trip count is set at construction, while
 * distance, event counts and duration are each computed lazily on first read and then kept.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TripInfoRequestSummary(
    private val trips: List<TripInfo>
) : Parcelable {

    val tripCount = trips.size

    /**
     * Each trip's distance is converted to miles before summing, so 1.5 and 2.0 miles give 3.5; an
     * empty list yields 0.0.
     */
    val totalDistance by lazy {
        var totalDistance = 0.0
        trips.forEach { tripInfo ->
            totalDistance = totalDistance.plus(tripInfo.totalDistance.toMiles())
        }

        DistanceConverter(totalDistance)
    }
    /**
     * The event counts are plain Int sums over all trips; an empty list gives 0.
     */
    val speedingEventCount by lazy {
        var totalCount = 0
        trips.forEach { tripInfo ->
            totalCount = totalCount.plus(tripInfo.speedingCount)
        }
        totalCount
    }
    val extremeBrakingEventCount by lazy {
        var totalCount = 0
        trips.forEach { tripInfo ->
            totalCount = totalCount.plus(tripInfo.extremeBrakingCount)
        }
        totalCount
    }
    val hardBrakingEventCount by lazy {
        var totalCount = 0
        trips.forEach { tripInfo ->
            totalCount = totalCount.plus(tripInfo.hardBrakingCount)
        }
        totalCount
    }
    /**
     * Each trip's duration is cut to whole seconds as an Int before adding, so 90 and 150 seconds
     * give a TimeConverter of 240 seconds.
     */
    val totalDuration by lazy {
        var totalDuration = 0
        trips.forEach { tripInfo ->
            totalDuration = totalDuration.plus(tripInfo.duration.toSeconds().toInt())
        }

        TimeConverter(totalDuration, TimeUnit.SECONDS)
    }
}
