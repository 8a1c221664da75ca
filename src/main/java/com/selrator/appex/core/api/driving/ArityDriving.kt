package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.registration.ArityConfig

interface ArityDriving {

    /**
     * Starts the driving engine with [[ArityConfig]] configuration
     * @param[config] - [[ArityConfig]] configuration to start the driving engine with
     */
    fun start(config: ArityConfig)

    /**
     * Shuts down the driving engine
     */
    fun shutdown()
    /**
     * Starts listening to trip and post-trip events
     * Preconditions: [[start]] should have been called
     * @param[listener] - [[Listener]] handler
     */
    fun listen(listener: Listener)

    /**
     * Stops listening to trip and post-trip events
     * Preconditions: [[start]] should have been called
     */
    fun stopListening()

    /**
     * Set user credentials to the driving engine
     */
    fun refreshUserCredentials()

    /**
     * Register for Trip events
     * @param[listener] - Trip event listener
     */
    fun registerDrivingEvents(listener: TripEvent)

    /**
     * Register for Post Trip events
     * @param[listener] - Post trip summary listener
     */
    fun registerSummaryEvents(listener: PostTripEvent)

    /**
     * Stops the next trip while in the middle of one
     */
    fun stopTrip()

    /**
     * Call this function when user taps on "Stop" from UN notification when
     * [[isInTrip]] returns true(Trip is in progress).
     */
    fun onTripRecordingStopped()
    /**
     * Check if a driving trip is in progress.
     * @return [[Boolean]] Returns true, if a driving trip is in progress; false otherwise.
     * Precondition: SDK has to be in started mode. That is, [[start]] should be called before making this call.
     */
    fun isInTrip(): Boolean

    /**
     * @return the current [[DrivingEngineStatus]]
     */
    fun fetchDrivingEngineStatus(): DrivingEngineStatus

    /**
     * Requests the logs recorded by the SDK
     */
    fun requestLogs()

    /**
     * Unregister listener for Trip events
     * @param[listener] - Trip event listener
     */
    fun unregisterDrivingEvents(listener: TripEvent)

    /**
     * Unregister listener for Post Trip events
     * @param[listener] - Post trip summary listener
     */
    fun unregisterSummaryEvents(listener: PostTripEvent)

    fun updateAdId(adId: String): Boolean
    fun isDrivingEngineRunning(): Boolean
    /**
     * Interface defaults bind every implementation, so omitted arguments always arrive as false
     * and 0.3.
     */
    fun startMockTrip(
        mockFilesPath: String,
        fastMocking: Boolean = false,
        cadence: Double = 0.3
    )

    /**
     * Receives engine callbacks once attached through listen(). stopListening() detaches it.
     */
    interface Listener {

        fun onDrivingEngineStartSuccessful()

        fun onDrivingEngineStartFailed(errorMsg: String)

        fun onDrivingEngineMissingPermissions(missingPermissions: List<String>)

        /**
         * Handler to notify that SDK has been shutdown
         */
        fun onDrivingEngineShutdown()

        // Separate from onDrivingEngineShutdown(): this one reports a stopped trip while the
        // engine keeps its state.
        fun onDrivingEngineTripStop()
    }
}
