package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.networking.Networking

/**
 * Class that upon request will create a [MobilityScoreEndpoint] using the injected networking
 */
class MobilityScoreProvider(private val networking: Networking) {
    /**
     * fetchMobilityProviderModule calls this once and registers the result as a single.
     */
    fun endpoint(): MobilityScoreEndpoint = networking.create(MobilityScoreEndpoint::class.java)
}
