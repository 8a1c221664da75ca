/*
 * Builds the update schema from the user-labelled modes. The vehicle label is null for UNKNOWN,
 * and the driver/passenger label is filled only for AUTOMOBILE, so BICYCLE with DRIVER sends a
 * vehicle label and a null passenger label.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripUpdateProperties

internal class TripGeneralConverterImpl(
    exceptionManager: ExceptionManager
) : BaseConverter(exceptionManager), TripGeneralConverter {
    override fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema {
        return TripUpdatePropertiesSchema(
            convertFromVehicleMode(properties.userLabeledVehicleMode),
            convertFromPassengerMode(
                vehicleMode = properties.userLabeledVehicleMode,
                driverPassengerMode = properties.userLabeledDriverPassenger
            )
        )
    }
}
