package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

/**
 * Reads AritySDK.getProvider() on every invoke instead of capturing it once.
 */
private object ProviderLookup : Function0<ArityProvider> {
    override fun invoke(): ArityProvider {
        return AritySDK.getProvider()
    }
}

internal fun defaultProvider(): ArityProvider = ProviderLookup()
