/*
 * Wraps a Networking instance; each endpoint() call asks it to create a new RegistrationEndpoint.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class RegistrationEndpointProvider(val networking: Networking) {
    fun endpoint(): RegistrationEndpoint = networking.create(RegistrationEndpoint::class.java)
}
