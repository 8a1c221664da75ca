/*
 * Declares suspending lookups of a DailyDriverPulse by day, by day range or by trip id, each able
 * to return null, plus a failure exception whose cause defaults to a new Throwable.
 */
package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse

internal interface MobilityScoreRepository {
    suspend fun queryMobilityScore(day: Long): DailyDriverPulse?
    suspend fun queryMobilityScore(startDay: Long, endDay: Long): DailyDriverPulse?

    suspend fun queryMobilityScore(tripId: String): DailyDriverPulse?

    class MobilityScoreException(message: String, stack: Throwable = Throwable()) : Exception(
        message, stack
    )
}
