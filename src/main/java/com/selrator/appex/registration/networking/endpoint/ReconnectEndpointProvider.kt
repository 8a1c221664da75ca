/*
 * Wraps a Networking instance; each endpoint() call asks it to create a new ReconnectEndpoint.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class ReconnectEndpointProvider(val networking: Networking) {
    fun endpoint(): ReconnectEndpoint = networking.create(ReconnectEndpoint::class.java)
}
