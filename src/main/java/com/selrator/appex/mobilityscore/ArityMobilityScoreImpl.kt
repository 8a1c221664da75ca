/*
 * Runs mobility score queries on a coroutine scope and hands each result to caller callbacks,
 * after first checking the feature flag. All three queries follow the same path: launch in the
 * scope, read the enabled flag, call the repository, then pass the result to onSuccess or the
 * thrown exception to onFailure. When the feature is enabled, an exception thrown by either
 * callback goes to the exception manager and does not leave the coroutine. The trip query returns
 * only the first score of its response.
 */
package com.selrator.appex.mobilityscore

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.mobilityscore.networking.MobilityScoreRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ArityMobilityScoreImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: MobilityScoreRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope
) : ArityMobilityScore {

    /**
     * If no configuration provider is injected, or its fetch yields null, the feature counts as
     * enabled. The flag is read inside each launched coroutine, so a configuration change applies
     * to the next query.
     */
    private fun isMobilityScoreEnabled() =
        configurationProvider?.fetch(Configuration.MobilityScore.ENABLED) ?: true

    override fun queryMobilityScore(
        since: Long,
        onFailure: (exception: Exception) -> Unit,
        onSuccess: (scores: DailyDriverPulse?) -> Unit
    ) {
        // The method returns at once, and both callbacks run later inside this coroutine on the
        // scope's dispatcher.
        scope.launch {
            if (isMobilityScoreEnabled()) {
                try {
                    val response = repository.queryMobilityScore(since)
                    // onSuccess gets its own try so that a throw from it is reported to the
                    // exception manager. Without it, the outer catch would pass that exception to
                    // onFailure as if the query had failed.
                    try {
                        onSuccess.invoke(response)
                    } catch (e: Exception) {
                        exceptionManager.notifyExceptionOccurred(e)
                    }
                } catch (e: Exception) {
                    // A throw from onFailure is caught here too and reported, so it does not
                    // propagate out of the coroutine.
                    try {
                        onFailure.invoke(e)
                    } catch (e: Exception) {
                        exceptionManager.notifyExceptionOccurred(e)
                    }
                }
            } else {
                // No repository call is made, and the failure carries a fixed message.
                onFailure(Exception("Mobility Score feature is disabled"))
            }
        }
    }

    override fun queryMobilityScore(
        since: Long,
        until: Long,
        onFailure: (exception: Exception) -> Unit,
        onSuccess: (scores: DailyDriverPulse?) -> Unit
    ) {
        scope.launch {
            if (isMobilityScoreEnabled()) {
                try {
                    // The flow matches the since-only query, with both range bounds passed
                    // unchanged to the repository.
                    val response = repository.queryMobilityScore(since, until)
                    try {
                        onSuccess.invoke(response)
                    } catch (e: Exception) {
                        exceptionManager.notifyExceptionOccurred(e)
                    }
                } catch (e: Exception) {
                    try {
                        onFailure.invoke(e)
                    } catch (e: Exception) {
                        exceptionManager.notifyExceptionOccurred(e)
                    }
                }
            } else {
                onFailure(Exception("Mobility Score feature is disabled"))
            }
        }
    }

    override fun queryMobilityScore(
        tripId: String,
        onFailure: (exception: Exception) -> Unit,
        onSuccess: (score: DailyDriverPulseDetail?) -> Unit
    ) {
        scope.launch {
            if (isMobilityScoreEnabled()) {
                try {
                    val response = repository.queryMobilityScore(tripId)
                    try {
                        // Only the first entry of the response's scores reaches the caller. A null
                        // response, a null list or an empty list all give onSuccess null, and a
                        // response with three scores passes just the first.
                        onSuccess.invoke(response?.scores?.firstOrNull())
                    } catch (e: Exception) {
                        exceptionManager.notifyExceptionOccurred(e)
                    }
                } catch (e: Exception) {
                    try {
                        onFailure.invoke(e)
                    } catch (e: Exception) {
                        exceptionManager.notifyExceptionOccurred(e)
                    }
                }
            } else {
                onFailure(Exception("Mobility Score feature is disabled"))
            }
        }
    }
}
