/*
 * Runs score queries as coroutines in the injected scope and reports results through callbacks.
 * Each call checks the scoring-enabled flag, then asks the repository. A
 * ScoreRepository.ScoreException goes to the failure callback, while any other exception is logged
 * and passed to the exception manager, with neither callback called.
 */
package com.selrator.appex.score

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.score.networking.ScoreRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArityScoreImpl(
    private val configurationProvider: ConfigurationProvider?,
    private val repository: ScoreRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val logger: ArityLogging?
) : ArityScore {

    /**
     * A missing provider or a null flag value counts as enabled. The flag is read on every query,
     * so a change applies to later calls.
     */
    fun isScoreModuleEnabled(): Boolean =
        configurationProvider?.fetch(Configuration.Scoring.ENABLED) ?: true

    override fun queryScore(onFailure: (Exception) -> Unit, onSuccess: (Score?) -> Unit) {
        scope.launch {
            if (!isScoreModuleEnabled()) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }
            try {
                val score = try {
                    repository.queryScore()
                } catch (e: ScoreRepository.ScoreException) {
                    onFailure(e)
                    return@launch
                }
                // This sits inside the outer try, so an exception thrown by the success callback
                // itself is also logged and reported.
                onSuccess(score)
            } catch (e: Exception) {
                logger?.logException("Query Score Failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Same flow as queryScore; only the repository call and the log message differ.
     */
    override fun querySimpleScore(onFailure: (Exception) -> Unit, onSuccess: (Score?) -> Unit) {
        scope.launch {
            if (!isScoreModuleEnabled()) {
                onFailure(Exception("This feature has been disabled"))
                return@launch
            }
            try {
                val score = try {
                    repository.querySimpleScore()
                } catch (e: ScoreRepository.ScoreException) {
                    onFailure(e)
                    return@launch
                }
                onSuccess(score)
            } catch (e: Exception) {
                logger?.logException("Query Simple Score failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}
