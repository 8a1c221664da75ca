/*
 * Forwards the exception from a failed trip restore unchanged to the caller's UpdateListener,
 * without clearing any cache, unlike the success path.
 */
package com.selrator.appex

/**
 * Implements the failure callback of [ArityAppImpl.restoreTripToScoring]
 */
internal class RestoreTripToScoringFailure(
    private val listener: ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        listener.onFailure(e)
    }
}

internal fun restoreTripToScoringFailure(listener: ArityApp.UpdateListener, arityApp: ArityAppImpl): (Exception) -> Unit =
    RestoreTripToScoringFailure(listener)
