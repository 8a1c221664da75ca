/*
 * Success callback for updateTrip: it reports success to the listener first and then clears the
 * owning instance's registration cache.
 */
package com.selrator.appex

/**
 * Implements the success callback of [ArityAppImpl.updateTrip]
 */
internal class UpdateTripSuccess(
    private val listener: ArityApp.UpdateListener,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
        impl.registration.clearCache()
    }
}

internal fun ArityAppImpl.updateTripSuccess(listener: ArityApp.UpdateListener): () -> Unit = UpdateTripSuccess(listener, this)
