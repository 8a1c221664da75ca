/*
 * Turns a vehicle-mode relabel into a trip update: it builds TripUpdateProperties with the trip id
 * and the user-labeled vehicle mode and passes them to updateTrip, which makes its own killswitch
 * check.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.api.trips.VehicleMode
import com.selrator.appex.core.api.trips.VehiclePassengerMode

internal class UpdateTripVehicleModeAction(
    private val tripId: String,
    private val vehicleMode: VehiclePassengerMode,
    private val impl: ArityAppImpl,
    private val listener: ArityApp.UpdateListener
) : () -> Unit {
    override fun invoke() {
        TripUpdateProperties.Builder()
            .setTripId(tripId)
            .setUserLabeledVehicleMode(vehicleMode.vehicleMode)
            .also {
                // The driver/passenger label is set only for AUTOMOBILE; for any other mode, the
                // driverPassengerMode in the request is dropped.
                if (vehicleMode.vehicleMode == VehicleMode.AUTOMOBILE) {
                    it.setUserLabeledDriverPassengerMode(vehicleMode.driverPassengerMode)
                }
            }.build()
            .let { impl.updateTrip(it, listener) }
    }
}

internal fun updateTripVehicleModeTask(
    tripId: String,
    vehicleMode: VehiclePassengerMode,
    impl: ArityAppImpl,
    listener: ArityApp.UpdateListener
): () -> Unit = UpdateTripVehicleModeAction(tripId, vehicleMode, impl, listener)
