/*
 * Opt-out counterpart of the logout action. Running the task calls the given shutdown callback,
 * then impl.provider's onArityShutdownCompleted, in that order.
 */
package com.selrator.appex

private class OptOutShutdownAction(
    private val shutdownCallback: ArityApp.ShutdownCallback,
    private val impl: ArityAppImpl
) : Function0<Unit> {
    override fun invoke() {
        shutdownCallback.onArityShutdownCompleted()
        impl.provider.onArityShutdownCompleted()
    }
}

internal fun optOutCallback(arityApp: ArityAppImpl, shutdownCallback: ArityApp.ShutdownCallback): () -> Unit =
    OptOutShutdownAction(shutdownCallback, arityApp)
