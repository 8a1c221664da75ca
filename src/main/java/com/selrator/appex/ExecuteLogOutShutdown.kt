package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure

/**
 * Notifies the Arity shutdown after a log-out and resets the initialization callbacks to no-ops.
 *
 * @property impl The [ArityAppImpl] instance being shut down.
 * @property shutdownCallback the callback passed on to the shutdown notification.
 */
internal class ExecuteLogOutShutdown(
    private val impl: ArityAppImpl,
    private val shutdownCallback: () -> Unit
) : () -> Unit {

    /**
     * Unlike the opt-out path, this leaves session data and the SDK instance in place.
     */
    override fun invoke() {
        // Notifying before the reset means the shutdown callback runs while the old initialization
        // callbacks are still set.
        impl.notifyArityShutdown(shutdownCallback)
        // An empty lambda rather than the old listener means any later success outcome is dropped.
        impl.initSuccessLambda = { _: ArityApp, _: ArityApp.InitializationType -> }
        // Likewise drops any later failure outcome.
        impl.initFailureLambda = { _: ArityInitializationFailure -> }
    }
}

internal fun logOutRemovedCallback(arityApp: ArityAppImpl, shutdownCallback: () -> Unit): () -> Unit =
    ExecuteLogOutShutdown(arityApp, shutdownCallback)
