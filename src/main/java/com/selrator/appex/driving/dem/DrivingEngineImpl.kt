/*
 * Adapts the DrivingEngine interface to the shared CoreEngineManager, mostly by direct forwarding.
 * Construction hands the manager the given context, and shutdown clears it again. Calls that may
 * throw, such as setting the ad id or the host SDK, are turned into Boolean results.
 */
package com.selrator.appex.driving.dem

import android.content.Context

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.appex.driving.extension.fromEnum
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineEnvironment
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.driving.ICoreEngineDataExchange

class DrivingEngineImpl(
    context: Context,
    val exceptionManager: ExceptionManager
) : DrivingEngine {

    /**
     * Obtained lazily on first use, so the instance is fetched only after init has handed the
     * manager its context.
     */
    internal val cem: CoreEngineManager by lazy { CoreEngineManager.getInstance() }
    /**
     * Read back from the manager once and cached, so clearing the manager's context in shutdown
     * leaves an already-read value unchanged.
     */
    internal val context: Context by lazy { CoreEngineManager.getContext() }

    init {
        // Hands the context to the core engine manager before it is first used
        setContext(context)
    }

    override fun addCredentials(
        userId: String,
        deviceId: String,
        orgId: String,
        token: String
    ) {
        // CoreEngineUserInfo takes token third and orgId fourth, an order different from this
        // method's parameters.
        cem.setUserInfo(
            CoreEngineUserInfo(
                userId,
                deviceId,
                token,
                orgId
            )
        )
    }

    /**
     * Recomputed from the manager's current mode on every read.
     */
    override val status: DrivingEngineStatus
        get() = DrivingEngineStatus.fromEnum(cem.engineMode)

    override fun requestLogs() = cem.requestLogs()

    /**
     * Any Exception from the manager yields false; other Throwables still propagate.
     */
    override fun setAdId(advertiserId: String): Boolean =
        try {
            cem.setAdId(advertiserId)
            true
        } catch (e: Exception) {
            false
        }

    override fun setContext(context: Context) = CoreEngineManager.setContext(context)

    override fun setDataExchangeListener(callback: ICoreEngineDataExchange) =
        cem.setDataExchangeReceiver(callback)

    /**
     * Only PRODUCTION selects PROD; every other value selects STAGING.
     */
    override fun setEnvironment(environment: RuntimeEnvironment) = if (environment == RuntimeEnvironment.PRODUCTION) {
        CoreEngineManager.setCoreEngineEnvironment(CoreEngineEnvironment.PROD)
    } else {
        CoreEngineManager.setCoreEngineEnvironment(CoreEngineEnvironment.STAGING)
    }

    override fun setEventListener(callback: InternalGeneralEventCallback) =
        cem.setCoreEngineEventListener(callback)

    override fun setHostSDK(): Boolean =
        try {
            cem.setHostSDK("AritySDK-2.4.0")
            true
        } catch (e: Exception) {
            false
        }

    /**
     * Recording stops before the engine shuts down, and the manager's context is cleared last.
     */
    override fun shutdown() {
        cem.apply {
            stopRecording()
            shutdownEngine()
        }
        CoreEngineManager.setContext(null)
    }

    override fun startEngine() = cem.startEngine()

    override fun startMockTrip(
        mockFilesPath: String,
        fastMocking: Boolean,
        cadence: Double
    ) {
        // The shared mock flag is raised before the simulation starts; it is not cleared here,
        // only by mockTripComplete.
        DrivingEngine.mockTripInitiated()
        cem.startSimulation(mockFilesPath, fastMocking, cadence)
    }

    override fun stopTrip() = cem.stopRecording()
}
