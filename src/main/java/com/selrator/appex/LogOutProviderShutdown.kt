/*
 * Wraps a provider in a deferred task that, when run, tells that provider its shutdown has
 * completed.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

private class LogOutProviderShutdown(private val provider: ArityProvider) : Function0<Unit> {
    override fun invoke() {
        provider.onArityShutdownCompleted()
    }
}

internal fun logOutProviderCallback(provider: ArityProvider): () -> Unit = LogOutProviderShutdown(provider)
