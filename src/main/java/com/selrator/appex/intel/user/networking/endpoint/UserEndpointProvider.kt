/*
 * Builds a UserEndpoint implementation by passing the interface class to the given Networking's
 * create method.
 */
package com.selrator.appex.intel.user.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class UserEndpointProvider(
    private val network: Networking
) {
    fun endpoint(): UserEndpoint = network.create(UserEndpoint::class.java)
}
