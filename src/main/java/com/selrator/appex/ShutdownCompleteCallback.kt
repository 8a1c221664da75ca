/*
 * Completion for the public shutdown(callback): the caller's ShutdownCallback is notified first
 * and the instance's provider second, so both hear of the same shutdown.
 */
package com.selrator.appex

internal class ShutdownCompleteCallback(
    private val callback: ArityApp.ShutdownCallback,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        callback.onArityShutdownCompleted()
        impl.provider.onArityShutdownCompleted()
    }
}

internal fun shutdownCompleteCallback(onShutdownComplete: ArityApp.ShutdownCallback, arityApp: ArityAppImpl): () -> Unit =
    ShutdownCompleteCallback(onShutdownComplete, arityApp)
