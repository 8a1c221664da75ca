/*
 * Builds a deferred task for logout completion. It notifies the caller's shutdown callback first,
 * then the provider held by impl; a throw from the first call skips the second.
 */
package com.selrator.appex

private class LogOutShutdownAction(
    private val shutdownCallback: ArityApp.ShutdownCallback,
    private val impl: ArityAppImpl
) : Function0<Unit> {
    override fun invoke() {
        shutdownCallback.onArityShutdownCompleted()
        impl.provider.onArityShutdownCompleted()
    }
}

internal fun logOutCallback(arityApp: ArityAppImpl, shutdownCompleteCallback: ArityApp.ShutdownCallback): () -> Unit =
    LogOutShutdownAction(shutdownCompleteCallback, arityApp)
