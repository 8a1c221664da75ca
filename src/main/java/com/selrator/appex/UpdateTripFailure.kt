/*
 * Forwards the exception from a failed trip update unchanged to the caller's UpdateListener,
 * leaving the registration cache alone, unlike on success.
 */
package com.selrator.appex

/**
 * Implements the failure callback of [ArityAppImpl.updateTrip]
 */
internal class UpdateTripFailure(
    private val listener: ArityApp.UpdateListener
) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        listener.onFailure(e)
    }
}

internal fun updateTripFailure(listener: ArityApp.UpdateListener, arityApp: ArityAppImpl): (Exception) -> Unit =
    UpdateTripFailure(listener)
