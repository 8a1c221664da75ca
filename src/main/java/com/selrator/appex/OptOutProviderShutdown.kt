/*
 * Turns a provider into a deferred task whose only job, when run, is to report shutdown completion
 * to it.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

private class OptOutProviderShutdown(private val provider: ArityProvider) : Function0<Unit> {
    override fun invoke() {
        provider.onArityShutdownCompleted()
    }
}

internal fun optOutCallbackProvider(provider: ArityProvider): () -> Unit = OptOutProviderShutdown(provider)
