package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.networking.Networking

/**
 * Concrete implementation for the [ScoreEndpoint].
 * Uses [Networking] in the creation of the endpoint.
 */
internal class ScoreEndpointProvider(private val network: Networking) {

    /**
     * Creation of the ScoreEndpoint implementation is delegated to the supplied Networking.
     */
    fun endpoint(): ScoreEndpoint = network.create(ScoreEndpoint::class.java)
}
