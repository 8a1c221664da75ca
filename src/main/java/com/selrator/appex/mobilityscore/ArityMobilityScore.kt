package com.selrator.appex.mobilityscore

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail

/**
 * Three overloads of queryMobilityScore select the data: scores from a start time, scores within a
 * time range, or the score of one trip. Results are never returned directly; they arrive only
 * through onSuccess or onFailure, so callers must handle both callbacks.
 */
interface ArityMobilityScore {

    /**
     * This method is used to fetch the Mobility Score starting from [since].
     * @param since timestamp from where the data is required.
     * @param onSuccess Callback triggered in case of successful invocation. Has the [DailyDriverPulse]
     * which has data.
     * @param onFailure Callback triggered in case of failure. Has the [Exception] from the failure.
     */
    fun queryMobilityScore(
        since: Long,
        failure: (exception: Exception) -> Unit,
        success: (scores: DailyDriverPulse?) -> Unit
    )

    /**
     * This method fetches scores from [since] till [until].
     * @param since Epoch timestamp (long) from when the scores are required
     * @param until Epoch timestamp (long) till when the scores are required
     * @param onFailure Callback triggered in case of failure. Has the [Exception] from the failure.
     * @param onSuccess Callback triggered in case of successful invocation. Has the [DailyDriverPulse]
     * which has data.
     */
    fun queryMobilityScore(
        since: Long,
        until: Long,
        failure: (exception: Exception) -> Unit,
        success: (scores: DailyDriverPulse?) -> Unit
    )

    /**
     * This method fetches the score of the trip identified by [tripId]
     * @param tripId Unique identifier of the trip
     * @param onFailure Callback triggered in case of failure. Has the [Exception] from the failure.
     * @param onSuccess Callback triggered in case of successful invocation. Has the [DailyDriverPulseDetail],
     * or null if there is none.
     */
    fun queryMobilityScore(
        tripId: String,
        failure: (exception: Exception) -> Unit,
        success: (score: DailyDriverPulseDetail?) -> Unit
    )

}
