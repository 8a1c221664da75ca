/*
 * Builds the success callback for trip rejection: the caller's listener hears success first, then
 * the owning instance's registration cache is cleared.
 */
package com.selrator.appex

/**
 * Implements the success callback of [ArityAppImpl.removeTripFromScoring]
 */
internal class RemoveTripFromScoringSuccess(
    private val listener: ArityApp.UpdateListener,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
        impl.registration.clearCache()
    }
}

internal fun ArityAppImpl.removeTripFromScoringSuccess(listener: ArityApp.UpdateListener): () -> Unit =
    RemoveTripFromScoringSuccess(listener, this)
