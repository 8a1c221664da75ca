package com.selrator.appex.driving.dem

import android.content.Context

import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.coreengine.driving.ICoreEngineDataExchange

interface DrivingEngine {

    /**
     * Sets the host SDK version on the core engine.
     *
     * @return false if the core engine rejected the call
     */
    fun setHostSDK(): Boolean

    /**
     * Passes the context to the core engine manager.
     *
     * @param context the context handed to the core engine manager
     */
    fun setContext(context: Context)

    /**
     * Host app communicates the environment on which do we want to
     * connect to
     *
     * @param environment: PRODUCTION selects the production engine environment, anything else staging
     */
    fun setEnvironment(environment: RuntimeEnvironment)

    /**
     * Use this method to activate the Drive Engine
     */
    fun startEngine(): Boolean

    /**
     * Use this method to shutdown the engine.
     *
     */
    fun shutdown()

    /**
     * Use this method to stop recording the trip
     */
    fun stopTrip()

    /**
     * Current engine state. The implementation reads it from the core engine on every access and
     * never caches it.
     */
    val status: DrivingEngineStatus
    fun setEventListener(callback: InternalGeneralEventCallback)

    /**
     * Use this method to set the data exchange listener
     */
    fun setDataExchangeListener(callback: ICoreEngineDataExchange): Boolean

    @Suppress("PropertyName")
    companion object {

        /**
         * The setter is private, so only mockTripInitiated and mockTripComplete change this flag.
         */
        internal var isMockTrip by Atomic(false)
            private set

        /**
         * Called before the simulation is handed to the core engine, so the flag is already true
         * once it starts.
         */
        internal fun mockTripInitiated() {
            isMockTrip = true
        }

        /**
         * Safe to call when no mock trip is running: the flag just stays false.
         */
        internal fun mockTripComplete() {
            if (isMockTrip) {
                isMockTrip = false
            }
        }
    }

    /**
     * Use this method for requesting the engine logs
     *
     */
    fun requestLogs()

    /**
     * Use this method for start the simulation
     *
     * @param mockFilesPath to load the simulation file's path
     * @param fastMocking to run the simulation as fast as possible
     * @param cadence to set the cadence of the mocking manager
     */
    fun startMockTrip(
        mockFilesPath: String,
        fastMocking: Boolean,
        cadence: Double
    )

    /**
     * Use this method for passing the user credentials to the core engine
     *
     */
    fun addCredentials(
        userId: String,
        deviceId: String,
        orgId: String,
        token: String
    )

    /**
     * Returns false when the core engine throws, instead of passing the exception on.
     */
    fun setAdId(advertiserId: String): Boolean
}
