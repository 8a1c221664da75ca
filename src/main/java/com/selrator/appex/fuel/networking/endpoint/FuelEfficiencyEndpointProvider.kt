/*
 * Asks the given Networking to create a FuelEfficiencyEndpoint implementation each time endpoint()
 * is called.
 */
package com.selrator.appex.fuel.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class FuelEfficiencyEndpointProvider(private val network: Networking) {
    fun endpoint(): FuelEfficiencyEndpoint =
        network.create(FuelEfficiencyEndpoint::class.java)
}
