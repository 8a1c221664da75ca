/*
 * Wraps a driving engine behind the ArityDriving interface. start launches a coroutine on the
 * injected scope that checks the driving flag and fetches the stored session. It then checks
 * device compatibility, wires context, environment, callbacks and credentials into the engine,
 * starts it, and reports success or a failure message to the one app listener. Most other methods
 * forward to the engine, log any exception and pass it to the exception manager instead of
 * rethrowing. The Koin module at the end builds one shared instance and takes any dependency not
 * passed in from the container.
 */
package com.selrator.appex.driving

import android.content.Context
import android.util.Log
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.exception.ArityException
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.permission.PermissionCheck
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.appex.driving.callback.InternalSummaryEventCallback
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

class ArityDrivingImpl internal constructor(
    private val exceptionManager: ExceptionManager,
    private val context: Context,
    private val sessionStore: SessionStore,
    private val drivingEngine: DrivingEngine,
    private val environment: RuntimeEnvironment,
    private val tokenRefreshManager: TokenRefreshManager,
    private val permissionCheck: PermissionCheck,
    private val scope: CoroutineScope,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?,
) : ArityDriving {

    /**
     * failure is null for SUCCESS and holds the caught exception for FAILURE. Each result is a new
     * instance, so callers tell them apart with `is` checks, not equality.
     */
    sealed class EngineStartupResult(val failure: Exception?) {
        class SUCCESS : EngineStartupResult(null)
        class FAILURE(failure: Exception) : EngineStartupResult(failure)
    }

    /**
     * Only one listener is held at a time: listen replaces it and stopListening clears it. While
     * it is null, every listener notification here does nothing, including the start outcome, so
     * listen must come before start for the app to hear the result.
     */
    private var listener: ArityDriving.Listener? = null
    /**
     * Built on first use, which can be registerDrivingEvents before any start. Listeners
     * registered early are therefore still attached when initializeDrivingEngine hands this same
     * object to the engine.
     */
    private val internalGeneralEventCallback by lazy {
        InternalGeneralEventCallback(
            this,
            sessionStore,
            tokenRefreshManager,
            exceptionManager,
            logger,
        )
    }

    private val internalSummaryEventCallback by lazy {
        InternalSummaryEventCallback(exceptionManager, scope)
    }

    /**
     * Returns the engine's own Boolean unchanged; updateAdId passes it back to the caller.
     */
    private fun attachAdId(adId: String): Boolean {
        return drivingEngine.setAdId(adId)
    }

    /**
     * Notifies only when required permissions are missing. An exception thrown by the app's
     * callback is logged and reported but not rethrown, so the start result is still delivered
     * afterwards.
     */
    private fun checkAndNotifyIfPermissionsMissing() {
        if (!permissionCheck.hasRequiredPermissions()) {
            try {
                listener?.onDrivingEngineMissingPermissions(permissionCheck.missingPermissions())
            } catch (e: Exception) {
                logger?.logException("Notifying app about missing permissions failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Checks run in order: missing session, then compatibility, otherwise incompatible. For
     * example, with a stored session on an incompatible device the result is
     * INIT_INCOMPATIBLE_DEVICE and the engine is never touched.
     */
    private fun fetchSessionAndInitDrivingEngine(config: ArityConfig) {
        // A null message means the engine started successfully
        var errorMessage: String? = INIT_SUCCESS
        val session = sessionStore.fetchSession()
        when {
            session == null -> {
                errorMessage = INIT_INVALID_SESSION
            }
            DrivingEngineManagerWrapper.isDeviceCompatible(context) -> {
                val engineStartupResult = initializeDrivingEngine(config, sessionStore)
                when (engineStartupResult) {
                    is EngineStartupResult.SUCCESS -> {
                        errorMessage = INIT_SUCCESS
                    }
                    is EngineStartupResult.FAILURE -> {
                        // Uses the exception message, or the stack trace when the message is null.
                        // For example, a false startEngine gives INIT_EXCEPTION_OCCURRED, a
                        // newline and tab, then "Driving Engine startup failed with a false
                        // response".
                        errorMessage =
                            INIT_EXCEPTION_OCCURRED + "\n\t" + (
                                engineStartupResult.failure?.message ?: Log.getStackTraceString(
                                    engineStartupResult.failure,
                                )
                                )
                    }
                }
            }
            else -> {
                errorMessage = INIT_INCOMPATIBLE_DEVICE
            }
        }
        try {
            // The permission notice runs before the start result and runs whether or not the
            // engine started.
            checkAndNotifyIfPermissionsMissing()
            // Copied into a local because listener is a mutable property, which Kotlin cannot
            // smart-cast. The local lets the else branch call it as non-null.
            val drivingListener = listener
            if (errorMessage == null || drivingListener == null) {
                notifySuccessfulStart()
            } else {
                drivingListener.onDrivingEngineStartFailed(errorMessage)
            }
        } catch (e: Exception) {
            logger?.logException("Fetch Session And Init Driving Engine failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Reads the session again, so a session cleared since the first check still ends as FAILURE.
     * Setup comes first and startEngine comes last. Any exception, including the one thrown for a
     * false start, is logged, reported and turned into FAILURE; nothing escapes.
     */
    private fun initializeDrivingEngine(
        config: ArityConfig,
        credentialStore: SessionStore,
    ): EngineStartupResult {
        return try {
            val session = credentialStore.fetchSession()
            if (session != null) {
                drivingEngine.setContext(context)
                drivingEngine.setEnvironment(environment)
                // The config is set on the callback before the callback is registered with the
                // engine.
                internalGeneralEventCallback.config = config
                drivingEngine.setEventListener(internalGeneralEventCallback)
                drivingEngine.setDataExchangeListener(internalSummaryEventCallback)
                drivingEngine.addCredentials(
                    session.userId,
                    session.deviceId,
                    session.orgId,
                    session.mobileToken,
                )
                drivingEngine.setHostSDK()
                val result = drivingEngine.startEngine()
                if (result) EngineStartupResult.SUCCESS() else
                    throw Exception("Driving Engine startup failed with a false response")
            } else {
                throw Exception("Unable to locate a valid user session to pass to the driving engine")
            }
        } catch (e: Exception) {
            logger?.run {
                logException("Initialize Driving Engine failed", e)
            }
            exceptionManager.notifyExceptionOccurred(e)
            EngineStartupResult.FAILURE(e)
        }
    }

    private fun isDrivingEnabled():Boolean{
        // Driving counts as enabled when there is no provider or the fetch yields null. Only an
        // explicit false disables it.
        return configurationProvider?.fetch(Configuration.Driving.ENABLED) ?: true
    }

    private fun notifySuccessfulStart() {
        try {
            listener?.onDrivingEngineStartSuccessful()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun fetchDrivingEngineStatus(): DrivingEngineStatus = drivingEngine.status

    /**
     * Any status other than SHUTDOWN or UNKNOWN counts as running, DRIVING included. Unlike
     * isInTrip, an exception from reading the status is not caught here.
     */
    override fun isDrivingEngineRunning(): Boolean =
        when (drivingEngine.status) {
            DrivingEngineStatus.SHUTDOWN, DrivingEngineStatus.UNKNOWN -> false
            else -> true
        }

    /**
     * Falls back to false when reading the engine status throws.
     */
    override fun isInTrip(): Boolean {
        var inTrip = false
        try {
            inTrip = drivingEngine.status == DrivingEngineStatus.DRIVING
        } catch (e: Exception) {
            logger?.run {
                logException("Checking if driving engine is in a trip failed", e)
            }
            exceptionManager.notifyExceptionOccurred(e)
        }
        return inTrip
    }

    override fun listen(listener: ArityDriving.Listener) {
        this.listener = listener
    }

    /**
     * Not wrapped in try/catch, so an exception from the listener reaches the caller.
     */
    override fun onTripRecordingStopped() {
        listener?.onDrivingEngineTripStop()
    }

    /**
     * Restarts the engine with the credentials now stored. If there is no session, the throw
     * happens before shutdown, so the running engine stays as it was. The listener is not told
     * about this shutdown.
     */
    override fun refreshUserCredentials() {
        try {
            val session = sessionStore.fetchSession()
            if (session != null) {
                drivingEngine.shutdown()
                drivingEngine.addCredentials(
                    session.userId,
                    session.deviceId,
                    session.orgId,
                    session.mobileToken,
                )
                drivingEngine.startEngine()
            } else {
                throw Exception("Unable to fetch user session while trying to update the driving engine")
            }
        } catch (e: Exception) {
            logger?.run {
                logException("Refresh User Credentials failed", e)
            }
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Registering creates the lazy callback if needed and does not depend on start having run.
     */
    override fun registerDrivingEvents(listener: TripEvent) {
        internalGeneralEventCallback.registerListener(listener)
    }

    override fun registerSummaryEvents(listener: PostTripEvent) {
        internalSummaryEventCallback.registerListener(listener)
    }

    override fun requestLogs() {
        try {
            drivingEngine.requestLogs()
        } catch (e: Exception) {
            logger?.run {
                logException("Request DE Logs Failed", e)
            }
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun shutdown() {
        try {
            drivingEngine.shutdown()
            // The listener hears about the shutdown only after the engine shutdown returns without
            // throwing.
            listener?.onDrivingEngineShutdown()
        } catch (e: Exception) {
            logger?.run {
                logException("Shutdown driving engine failed", e)
            }
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun start(config: ArityConfig) {
        // start returns at once; all work runs in the coroutine.
        scope.launch {
            try {
                // When driving is disabled, the engine is shut down first, which also notifies
                // onDrivingEngineShutdown. The throw then sends the listener a start failure with
                // the message "Driving Detection is disabled".
                if (!isDrivingEnabled()) {
                    shutdown()
                    throw object : ArityException("Driving Detection is disabled") {}
                }
                fetchSessionAndInitDrivingEngine(config)
            } catch (e: Exception) {
                logger?.run {
                    logException("Start driving engine failed", e)
                }
                exceptionManager.notifyExceptionOccurred(e)
                // This fallback text is used only when the caught exception has no message.
                listener?.onDrivingEngineStartFailed(e.message ?: "Unknown error preventing driving engine from starting")
            }
        }
    }

    override fun startMockTrip(mockFilesPath: String, fastMocking: Boolean, cadence: Double) {
        try {
            drivingEngine.startMockTrip(mockFilesPath, fastMocking, cadence)
        } catch (e: Exception) {
            logger?.run {
                logException("Start mock trip failed", e)
            }
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun stopListening() {
        listener = null
    }

    override fun stopTrip() {
        try {
            drivingEngine.stopTrip()
        } catch (e: Exception) {
            logger?.run {
                logException("Stop trip failed", e)
            }
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun unregisterDrivingEvents(listener: TripEvent) {
        internalGeneralEventCallback.unregisterListener(listener)
    }

    override fun unregisterSummaryEvents(listener: PostTripEvent) {
        internalSummaryEventCallback.unregisterListener(listener)
    }

    /**
     * The ad id is stored before it is handed to the engine, so it stays stored even when the
     * engine returns false.
     */
    override fun updateAdId(adId: String): Boolean {
        sessionStore.storeAdId(adId)
        return attachAdId(adId)
    }

    private companion object {
        private const val INIT_EXCEPTION_OCCURRED =
            "Unable to initialize AritySDK: An exception occurred while attempting to start the Arity Driving Collection Engine"
        private const val INIT_INVALID_SESSION =
            "Unable to initialize AritySDK: Arity Driving Collection Engine start Failed while attempting to initialize: Invalid User Session"
        private const val INIT_INCOMPATIBLE_DEVICE =
            "Unable to initialize AritySDK: This device is not compatible with the Arity Driving Collection Engine"
        /**
         * A null sentinel: fetchSessionAndInitDrivingEngine treats a null errorMessage as a
         * successful start.
         */
        private val INIT_SUCCESS: String? = null
    }
}

// Dependencies left null are resolved from the Koin scope.
fun fetchDrivingModule(
    context: Context? = null,
    sessionStore: SessionStore? = null,
    drivingEngine: DrivingEngine? = null,
    environment: RuntimeEnvironment? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    scope: CoroutineScope? = null,
    logger: ArityLogging? = null,
    configurationProvider: ConfigurationProvider? = null,
    permissionCheck: PermissionCheck? = null,
): Module = module {
    // single builds one instance per Koin container on first request. An argument passed to
    // fetchDrivingModule always wins over a container lookup, and bind also exposes the instance
    // as ArityDriving.
    single {
        val resolvedContext = context ?: androidContext()
        val resolvedSessionStore = sessionStore ?: get<SessionStore>()
        val resolvedDrivingEngine = drivingEngine ?: get<DrivingEngine>()
        val resolvedEnvironment = environment ?: get<RuntimeEnvironment>()
        val resolvedExceptionManager = exceptionManager ?: get<ExceptionManager>()
        val resolvedTokenRefreshManager = tokenRefreshManager ?: get<TokenRefreshManager>()
        val resolvedScope = scope ?: get<CoroutineScope>()
        val resolvedPermissionCheck = permissionCheck ?: get<PermissionCheck>()
        // Optional: getOrNull leaves it null when none is registered, which isDrivingEnabled
        // treats as enabled. The get calls above fail resolution when their type is missing.
        val resolvedConfigurationProvider = configurationProvider ?: getOrNull<ConfigurationProvider>()
        // Logging is optional; any failure to resolve it leaves it null.
        val resolvedLogging = try {
            logger ?: getOrNull<ArityLogging>()
        } catch (e: Exception) {
            null
        }
        // The arguments follow the constructor order, which puts exceptionManager first rather
        // than in the order of fetchDrivingModule's parameters.
        ArityDrivingImpl(
            resolvedExceptionManager,
            resolvedContext,
            resolvedSessionStore,
            resolvedDrivingEngine,
            resolvedEnvironment,
            resolvedTokenRefreshManager,
            resolvedPermissionCheck,
            resolvedScope,
            resolvedConfigurationProvider,
            resolvedLogging
        )
    } bind ArityDriving::class
}
