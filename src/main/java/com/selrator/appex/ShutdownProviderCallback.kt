/*
 * Completion for shutdown() without a caller callback: only the provider's
 * onArityShutdownCompleted is called.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

internal class ShutdownProviderCallback(private val provider: ArityProvider) : () -> Unit {
    override fun invoke() {
        provider.onArityShutdownCompleted()
    }
}

internal fun shutdownProviderCallback(provider: ArityProvider): () -> Unit = ShutdownProviderCallback(provider)
