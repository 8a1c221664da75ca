/*
 * Builds the success callback for trip restore: the listener is notified first, then the owning
 * instance's registration cache is cleared.
 */
package com.selrator.appex

/**
 * Implements the success callback of [ArityAppImpl.restoreTripToScoring]
 */
internal class RestoreTripToScoringSuccess(
    private val listener: ArityApp.UpdateListener,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
        impl.registration.clearCache()
    }
}

internal fun ArityAppImpl.restoreTripToScoringSuccess(listener: ArityApp.UpdateListener): () -> Unit =
    RestoreTripToScoringSuccess(listener, this)
