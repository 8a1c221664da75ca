/*
 * Wraps an update listener as a function-typed exception callback that hands every error it
 * receives to listener.onFailure.
 */
package com.selrator.appex

private class RemoveTripFailureHandler(
    private val listener: ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}

internal fun removeTripFromScoringFailure(listener: ArityApp.UpdateListener, arityApp: ArityAppImpl): (Exception) -> Unit =
    RemoveTripFailureHandler(listener)
