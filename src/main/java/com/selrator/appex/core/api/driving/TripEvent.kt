package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.measurements.DateConverter

/**
 * Interfaces used to receive info of a trip, including start, stop, interruption, detections, Error, Log Upload
 */
interface TripEvent {
    /**
     * @param tripInfo object including details of a new trip
     */
    fun onTripStart(tripInfo: DrivingEngineTripInfo) {}

    /**
     * @param event object including details of an interrupted trip
     */
    fun onInterruptedTripFound( event: DrivingEngineTripInfo) {}

    /**
     * @param tripInfo object including details of a stopped trip's complete information
     */
    fun onTripStop(tripInfo: DrivingEngineTripInfo) {}

    /**
    *  @param tripInfo object including details of a trip's complete information
     */
    fun onTripSaved(tripInfo: DrivingEngineTripInfo) {}

    /**
    *  @param tripInfo object including details of a ended trip's information
     */
    fun onTripRecordingStopped(tripInfo: DrivingEngineTripInfo) {}

    /**
     * @param error object including metadata of the error
     */
    fun onTripError(error: DrivingError) {}

    /**
     * @param event object including details of the Collision event
     */
    fun onCollisionDetected(event: DrivingEvent) {}

    /**
     * @param event object including details of the Acceleration event
     */
    fun onAccelerationDetected(event: DrivingEvent) {}

    /**
     * @param event object including details of the Speeding event
     */
    fun onSpeedingDetected(event: DrivingEvent) {}

    /**
     * @param event object including details of the Braking event
     */
    fun onBrakingDetected(event: DrivingEvent) {}

    /**
     * @param event object including details of the PhoneLocked event
     */
    fun onPhoneLockDetected(event: DrivingEvent) {}

    /**
     * @param event object including details of the PhoneUnlocked event
     */
    fun onPhoneUnlockDetected(event: DrivingEvent) {}

    /**
     * @param event object including details of the PhoneMovement event
     */
    fun onPhoneMovementDetected(event: DrivingEvent) {}

    /**
     * @param event object including details of the PhoneUsage event
     */
    fun onPhoneUsageDetected(event: DrivingEvent) {}

    /**
     * @param tripId id of the uploaded trip
     * @param timeStamp time when the trip was uploaded
     */
    fun onTripUploaded(tripId: String, timeStamp: DateConverter) {}

    /**
     *  Callback Event to receive GPS accuracy changes
     *
     *  @param level GPS accuracy level
     */
    fun onGPSAccuracyChanged(level: Int) {}

    /**
     * Callback Event to receive upload logs success info
     */
    fun onLogUploadedSuccess(date:DateConverter) {}


    /**
     * Callback Event to receive upload logs failed info
     */
    fun onLogUploadedFailed( date: DateConverter) {}
}
