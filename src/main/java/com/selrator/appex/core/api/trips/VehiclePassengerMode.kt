package com.selrator.appex.core.api.trips

/**
 * The mode a user labels a trip with: a vehicle, and for an automobile whether they drove.
 */
enum class VehiclePassengerMode(
    val vehicleMode: VehicleMode,
    val driverPassengerMode: DriverPassengerMode
) {
    DRIVER(VehicleMode.AUTOMOBILE, DriverPassengerMode.DRIVER),
    PASSENGER(VehicleMode.AUTOMOBILE, DriverPassengerMode.PASSENGER),
    AIRPLANE(VehicleMode.AIRPLANE, DriverPassengerMode.NOT_APPLICABLE),
    BICYCLE(VehicleMode.BICYCLE, DriverPassengerMode.NOT_APPLICABLE),
    BOAT(VehicleMode.BOAT, DriverPassengerMode.NOT_APPLICABLE),
    BUS(VehicleMode.BUS, DriverPassengerMode.NOT_APPLICABLE),
    MOTORCYCLE(VehicleMode.MOTORCYCLE, DriverPassengerMode.NOT_APPLICABLE),
    TRAIN(VehicleMode.TRAIN, DriverPassengerMode.NOT_APPLICABLE),
    OTHER(VehicleMode.OTHER, DriverPassengerMode.NOT_APPLICABLE)
}
