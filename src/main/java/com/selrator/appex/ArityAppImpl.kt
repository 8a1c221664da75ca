/*
 * Implements the SDK's public entry point by coordinating registration, the driving engine, trips,
 * scores, user, fuel-efficiency and mobility-score components behind one object. Startup runs init
 * → registration.register → onSuccessfulRegistration → driving.start → onDrivingEngineStart* →
 * notifySDKStartedSuccessfully. That last step sets isInitialized and isSdkStarted and fires the
 * lambda saved from the caller's InitializationCallback. Shutdown, log-out and opt-out all go
 * through the private shutdown, which stops the engine and keep-alive work and removes the
 * installed listeners before running a completion lambda. Most query and update calls are wrapped
 * in checkKillswitch, and failures are mostly routed to ExceptionManager instead of being thrown
 * to the caller.
 */
package com.selrator.appex

import android.util.Log

import com.selrator.appex.core.ApplicationStateMonitor
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.flattenToDelimitedString
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.core.receiver.ConfigurationReceiver
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.fuel.ArityFuelEfficiency
import com.selrator.appex.intel.trips.ArityTrips
import com.selrator.appex.intel.user.ArityUser
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.mobilityscore.ArityMobilityScore
import com.selrator.appex.provider.ArityProvider
import com.selrator.appex.registration.ArityRegistration
import com.selrator.appex.score.ArityScore
import com.selrator.appex.service.KeepAliveManager
import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.http.RemoteConfigEndpoint

import java.util.Locale

import org.koin.core.component.inject

/**
 * The class is its own listener for driving engine, registration, token refresh, exception and
 * application state events, so callbacks from those components land in the override methods below.
 */
internal class ArityAppImpl constructor(
    config: ArityConfig,
    registration: ArityRegistration,
    driving: ArityDriving,
    trips: ArityTrips,
    score: ArityScore,
    exceptionManager: ExceptionManager,
    user: ArityUser,
    configProvider: ConfigurationProvider?,
    sessionStore: SessionStore,
    keepAliveManager: KeepAliveManager,
    killswitch: Killswitch,
    configReceiver: ConfigurationReceiver?,
    fuelEfficiency: ArityFuelEfficiency,
    mobilityScore: ArityMobilityScore,
    remoteConfigEndpoint: RemoteConfigEndpoint
) : ArityApp,
    ArityDriving.Listener,
    ArityRegistration.RegistrationListener,
    TokenRefreshListener,
    ExceptionManager.ArityExceptionListener,
    ApplicationStateMonitor.Listener {

    /**
     * Configuration Data
     */
    override val config: ArityConfig
    /**
     * Orgs whose sessions may call refreshTokens. Any other org id, or no stored session, makes
     * refreshTokens report a failure through onTokenRefreshFailed instead of calling
     * registration.refreshSession.
     */
    private val refreshableOrgs: List<String> = listOf(
        "arity-appex-test",
        "app-mod-uk-arity"
    )

    /**
     * SDK Components
     */
    internal val registration: ArityRegistration
    internal val driving: ArityDriving
    internal val trips: ArityTrips
    private val score: ArityScore
    private val user: ArityUser
    private val keepAliveManager: KeepAliveManager
    private val configReceiver: ConfigurationReceiver?
    private val fuelEfficiency: ArityFuelEfficiency
    private val mobilityScore: ArityMobilityScore

    /**
     * Created on first access by defaultProvider() and reused afterwards. The engine, token
     * refresh, shutdown, trial and ad id paths all report to or read from this one provider.
     */
    internal val provider: ArityProvider by lazy { defaultProvider() }

    /**
     * Internal modules
     */
    internal val exceptionManager: ExceptionManager
    /**
     * Read through the Atomic delegate, which is initialized with the constructor argument, so the
     * init block does not assign it; killswitch below works the same way.
     */
    internal val sessionStore: SessionStore by Atomic(sessionStore)
    private val killswitch: Killswitch by Atomic(killswitch)
    private val remoteConfigEndpoint: RemoteConfigEndpoint
    internal val configProvider: ConfigurationProvider?

    /**
     * Initialization flag and lambdas
     */
    override var isInitialized: Boolean by Atomic(false)
    /**
     * Set by the private init when it gets a Session with an empty mobileToken.
     * onArityInitializationSucceeded reads it once to choose RECONNECT over NEW, and it is reset
     * there or in onArityInitializationFailed.
     */
    private var isInReconnectMode: Boolean by Atomic(false)
    /**
     * True only from a completed engine start until the next init or shutdown clears it; it gates
     * both logger and isRunning().
     */
    private var isSdkStarted: Boolean by Atomic(false)
    /**
     * Latest success callback set by attachCallback. It starts as a no-op, so a start that
     * completes with no attached callback does nothing, and each init replaces it so only the most
     * recent caller hears the result.
     */
    internal var initSuccessLambda: (ArityApp, ArityApp.InitializationType) -> Unit by Atomic<(ArityApp, ArityApp.InitializationType) -> Unit>(
        { _, _ -> }
    )
    /**
     * Failure counterpart of initSuccessLambda, invoked by onArityInitializationFailed with the
     * registration error message.
     */
    internal var initFailureLambda: (ArityInitializationFailure) -> Unit by Atomic<(ArityInitializationFailure) -> Unit>({ })

    /**
     * Assigns the plain fields from constructor parameters of the same name; sessionStore and
     * killswitch are left out because their delegates already hold them.
     */
    init {
        this.config = config
        this.registration = registration
        this.driving = driving
        this.keepAliveManager = keepAliveManager
        this.trips = trips
        this.score = score
        this.exceptionManager = exceptionManager
        this.user = user
        this.configReceiver = configReceiver
        this.fuelEfficiency = fuelEfficiency
        this.mobilityScore = mobilityScore
        this.remoteConfigEndpoint = remoteConfigEndpoint
        this.configProvider = configProvider
    }

    /**
     * Returns the shared Koin-injected logger only while the SDK is started, so events logged
     * before start or after shutdown are dropped by the logger?. calls. An exception while
     * resolving the injected logger also yields null.
     */
    override val logger: ArityLogging?
        get() {
            return try {
                if (isSdkStarted) injectedLogger else null
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Current stored session, or null when none is stored or fetchSession throws; the
     * fetchCurrent* helpers turn that null into empty strings.
     */
    private val session: Session?
        get() {
            return try {
                sessionStore.fetchSession()
            } catch (e: Exception) {
                null
            }
        }

    /**
     * The reconnect route needs all three ids to be non-null. The Session built here always has an
     * empty mobileToken, so the private init treats it as reconnect mode. Example: init("o", "u",
     * "d", cb) registers with those ids and later reports RECONNECT, while init(null, "u", "d",
     * cb) falls back to standard registration and reports NEW.
     */
    override fun init(
        orgId: String?,
        userId: String?,
        deviceId: String?,
        callback: ArityApp.InitializationCallback
    ): ArityApp {

        try {
            // The callback must be attached before registration starts, because registration can
            // finish and call the success or failure lambdas.
            attachCallback(callback)
            // If multi-tenant reconnect information is null, initialize the sdk in a standard fashion
            val session = when (userId != null && orgId != null && deviceId != null) {
                true -> Session(
                    userId = userId!!,
                    deviceId = deviceId!!,
                    orgId = orgId!!,
                    mobileToken = "",
                    refreshToken = ""
                )
                false -> null
            }
            init(session)
        } catch (e: Exception) {
            // Exceptions are reported to ExceptionManager, not to the caller, and the instance is
            // returned either way for chaining.
            exceptionManager.notifyExceptionOccurred(e)
        }

        return this
    }

    override fun init(callback: ArityApp.InitializationCallback): ArityApp {
        try {
            attachCallback(callback)
            init(reconnectSession = null)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }

        return this
    }

    /**
     * Shared start sequence for both public init overloads. Both running flags are cleared first,
     * so isRunning() and logger report a stopped SDK until the engine start callbacks arrive.
     * Listeners are installed after register is called, and token refresh and exception events
     * reach this instance only from then on.
     */
    private fun init(reconnectSession: Session?): ArityAppImpl {
        isInitialized = false
        isSdkStarted = false
        // Reconnect mode needs a non-null session whose mobileToken is empty, which every Session
        // built by the id-based init has; a null session means standard registration.
        isInReconnectMode = (reconnectSession != null && reconnectSession.mobileToken.isEmpty())
        if (reconnectSession != null) {
            registration.register(
                orgId = reconnectSession.orgId,
                userId = reconnectSession.userId,
                deviceId = reconnectSession.deviceId,
                listener = this@ArityAppImpl
            )
        } else {
            // Only this instance is passed as listener; the result comes back through
            // onSuccessfulRegistration or onFailedRegistration.
            registration.register(this)
        }

        installListeners()
        return this
    }

    /**
     * Removes the SDK instance and, once that completes, notifies the caller's ShutdownCallback
     * and then the provider through ShutdownCompleteCallback.
     */
    override fun shutdown(shutdownCallback: ArityApp.ShutdownCallback) {
        shutdown(
            removeInstance = true,
            onShutdownComplete = shutdownCompleteCallback(
                onShutdownComplete = shutdownCallback,
                arityApp = this
            )
        )
    }

    /**
     * The trial queries read the killswitch directly; isTrialExpired is the same check that
     * checkKillswitch uses to refuse work.
     */
    override fun isTrialExpired(): Boolean {
        return killswitch.enabled()
    }

    override fun getTrialExpiration(): Long? {
        return killswitch.getExpirationDate()
    }

    override fun isInTrial(): Boolean {
        return killswitch.isTrial()
    }

    override fun isRunning(): Boolean {
        return isSdkStarted
    }

    /**
     * With no caller callback, only the provider hears of completion, through
     * ShutdownProviderCallback.
     */
    override fun shutdown() {
        try {
            shutdown(removeInstance = true, onShutdownComplete = shutdownProviderCallback(provider = provider))
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * An exception from the driving engine is reported as not in a trip instead of being passed
     * on.
     */
    override fun isInTrip(): Boolean {
        return try {
            driving.isInTrip()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Passes the provider as the initialization callback for the restarted session.
     */
    override fun restart() {
        try {
            restart(provider)
        } catch (e: java.lang.Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Does nothing at all when the killswitch is enabled, so the callback is never called in that
     * case. Otherwise the instance is removed, and once removal completes the provider is told of
     * the shutdown before init registers again with the given callback.
     */
    override fun restart(callback: ArityApp.InitializationCallback) {
        if (!killswitch.enabled()) {
            shutdown(removeInstance = true) {
                provider.onArityShutdownCompleted()
                init(callback)
            }
        }
    }

    /**
     * The provider is the log-out completion target here; the overload below wraps the caller's
     * ShutdownCallback instead.
     */
    override fun logOut() {
        try {
            executeLogOut(logOutProviderCallback(provider = provider))
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun logOut(callback: ArityApp.ShutdownCallback) {
        executeLogOut(logOutCallback(arityApp = this, shutdownCompleteCallback = callback))
    }

    override fun optOut() {
        try {
            executeOptOut(optOutCallbackProvider(this.provider))
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun optOut(shutdownCallback: ArityApp.ShutdownCallback) {
        executeOptOut(optOutCallback(arityApp = this, shutdownCallback = shutdownCallback))
    }

    private fun optOut(shutdownCallback: () -> Unit) {
        executeOptOut(shutdownCallback)
    }

    /**
     * Only sessions from refreshableOrgs may trigger a manual refresh. Every refusal goes through
     * onTokenRefreshFailed, which also shuts the provider down, so calling this from another org
     * has the same effect as a failed refresh.
     */
    override fun refreshTokens() {
        val session = this.session

        when (session) {
            null -> {
                // When no session is stored, the failure message names the org as <unknown>.
                val orgId: String = this.session?.orgId ?: "<unknown>"
                onTokenRefreshFailed(
                    Exception("""$orgId is not allowed to manually refresh session tokens, this is a testing feature only""")
                )
            }
            else -> when (session.orgId in refreshableOrgs) {
                true -> registration.refreshSession()
                false -> {
                    onTokenRefreshFailed(
                        Exception("""${session.orgId} is not allowed to manually refresh session tokens, this is a testing feature only""")
                    )
                }
            }
        }
    }

    /**
     * With a logger available, logs are requested inside the completion block passed to forceSync.
     * When logger is null, the elvis branch requests them straight away.
     */
    override fun uploadLogs() {
        logger?.forceSync(source = "uploadLogs Requested By Client App") {
            driving.requestLogs()
        } ?: driving.requestLogs()
    }

    override fun registerTokenRefreshListener(listener: TokenRefreshListener) {
        registration.registerSessionTokenListener(listener)
    }

    override fun unregisterTokenRefreshListener(listener: TokenRefreshListener) {
        registration.unregisterSessionTokenListener(listener)
    }

    /**
     * Refused when the killswitch is enabled or the provider reports no data sale opt-in.
     * Otherwise success depends on driving.updateAdId returning true, and a false result is
     * explained with the trip state when the engine reports a trip in progress.
     */
    override fun updateAdId(adId: String, listener: ArityApp.UpdateListener) {
        checkKillswitch(listener) {
            val isDataSaleOptIn = provider.isDataSaleOptIn()
            when (isDataSaleOptIn) {
                true -> {
                    val updated = driving.updateAdId(adId)

                    when (updated) {
                        true -> {
                            logger?.logEvent(
                                eventName = "user_authorization.idfa",
                                context = "New ad id provided to the SDK"
                            )
                            listener.onSuccess()
                        }
                        false -> {
                            val message = when (isInTrip()) {
                                true -> "Unable to provide an updated ad id.  Driving engine in currently in a trip."
                                false -> "Unable to provide an updated ad id."
                            }

                            logger?.logEvent(
                                eventName = "exception.adId.update_failed",
                                context = message
                            )

                            listener.onFailure(Exception(message))
                        }
                    }
                }
                false -> {
                    logger?.logEvent(
                        eventName = "exception.adId.update_failed",
                        context = "User Opted Out for Data Sale"
                    )
                    listener.onFailure(Exception("User Opted Out for Data Sale"))
                }
            }
        }
    }

    /**
     * Returns an empty string when no ad id is stored; fetchMetaData below applies the same
     * null-to-empty rule.
     */
    override fun fetchAdId(): String {
        return sessionStore.fetchAdId() ?: ""
    }

    /**
     * Passing null clears the stored meta data, and the logged event name tells removal apart from
     * update.
     */
    override fun updateMetaData(metaData: String?) {
        sessionStore.storeMetaData(metaData = metaData)

        when (metaData) {
            null -> logger?.logEvent(
                eventName = "user_authorization.meta_data.removed",
                context = "Meta data cleared from the SDK"
            )
            else -> logger?.logEvent(
                eventName = "user_authorization.meta_data.updated",
                context = "New meta data provided to the SDK"
            )
        }
    }

    override fun fetchMetaData(): String {
        return sessionStore.fetchMetaData() ?: ""
    }

    /**
     * Joins the default locale's language and country with an underscore: language "en" and
     * country "US" give "en_US", and a locale with no country gives "en_".
     */
    override fun fetchCurrentDeviceLocale(): String {
        return "${fetchCurrentDeviceLanguage()}_${fetchCurrentDeviceCountry()}"
    }

    override fun fetchCurrentDeviceCountry(): String {
        return Locale.getDefault().country
    }

    override fun fetchCurrentDeviceLanguage(): String {
        return Locale.getDefault().language
    }

    /**
     * Rebuilt from the current session on each call, so every field is an empty string when no
     * session is stored or reading it fails.
     */
    override fun fetchArityUser(): CoreArityProvider.ArityUser {
        return CoreArityUser.Builder()
            .userId(fetchCurrentUserId())
            .deviceId(fetchCurrentDeviceId())
            .orgId(fetchCurrentOrgId())
            .mobileToken(fetchCurrentMobileToken())
            .refreshToken(fetchCurrentRefreshToken())
            .build()
    }

    private fun fetchCurrentDeviceId(): String {
        return session?.deviceId ?: ""
    }

    private fun fetchCurrentUserId(): String {
        return session?.userId ?: ""
    }

    private fun fetchCurrentOrgId(): String {
        return session?.orgId ?: ""
    }

    private fun fetchCurrentMobileToken(): String {
        return session?.mobileToken ?: ""
    }

    private fun fetchCurrentRefreshToken(): String {
        return session?.refreshToken ?: ""
    }

    override fun fetchFrameworkVersionName(): String {
        return "2.4.0"
    }

    override fun fetchFrameworkVersionCode(): Int {
        return BuildConfig.VERSION_CODE
    }

    /**
     * A failure to read the identifier is reported to ExceptionManager and returned as an empty
     * string.
     */
    override fun fetchAppInstallIdentifier(): String {
        return try {
            sessionStore.fetchUniqueDeviceIdentifier()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            ""
        }
    }

    /**
     * No listener is passed, so an enabled killswitch is reported only to ExceptionManager.
     */
    override fun startMockTrip(mockConfig: MockConfig) {
        checkKillswitch(task = startMockTripTask(mockConfig, this))
    }

    /**
     * Query pattern used by the methods that follow: checkKillswitch calls onFailure on the
     * listener when the killswitch is enabled, otherwise the component query runs with success and
     * failure adapters built for that listener. An exception thrown while starting the query goes
     * to ExceptionManager, not to the listener.
     */
    override fun fetchScore(listener: ArityApp.QueryListener<Score>) {
        checkKillswitch(listener) {
            score.queryScore(
                success = fetchScoreSuccess(listener),
                failure = fetchScoreFailure(listener)
            )
        }
    }

    override fun fetchFuelEfficiencyInfo(
        tripId: String,
        listener: ArityApp.QueryListener<FuelEfficiencyScoreDetail>
    ) {
        checkKillswitch(listener) {
            fuelEfficiency.queryFuelEfficiencyInfoForTrip(
                tripId = tripId,
                success = fetchFuelEfficiencyDetailSuccess(listener),
                failure = fetchFuelEfficiencyDetailFailure(listener)

            )
        }
    }

    override fun fetchFuelEfficiencyInfo(
        since: Long,
        listener: ArityApp.QueryListener<FuelEfficiencyScoreInfo>
    ) {
        checkKillswitch(listener) {
            fuelEfficiency.queryFuelEfficiencyInfo(
                since = since,
                success = fetchFuelEfficiencyInfoSuccess(listener),
                failure = fetchFuelEfficiencyInfoFailure(listener)
            )
        }
    }
    override fun fetchSimpleScore(listener: ArityApp.QueryListener<Score>) {
        checkKillswitch(listener) {
            score.querySimpleScore(
                success = fetchSimpleScoreSuccess(listener),
                failure = fetchSimpleScoreFailure(listener)
            )
        }
    }

    override fun fetchAllTrips(listener: ArityApp.QueryListener<TripIntelInfo>) {
        checkKillswitch(listener) {
            trips.queryAllTrips(
                success = fetchAllTripsSuccess(listener),
                failure = fetchAllTripsFailure(listener)
            )
        }
    }

    override fun fetchTrips(
        since: Long,
        until: Long,
        pageNumber: Int,
        listener: ArityApp.QueryListener<TripIntelInfo>
    ) {
        checkKillswitch(listener) {
            trips.queryTrips(
                since = since,
                until = until,
                page = pageNumber,
                success = fetchTripsSuccess(listener = listener),
                failure = fetchTripsFailure(listener = listener)
            )
        }
    }

    /**
     * The paged and string-dated overloads build their task with helper functions inside the
     * killswitch block, so the task is created only when the check passes.
     */
    override fun fetchTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNumber: Int,
        listener: ArityApp.QueryListener<TripIntelInfo>
    ) {
        checkKillswitch(listener) {
            fetchTripsPagedTask(pageSize, this, since, until, pageNumber, listener).invoke()
        }
    }

    override fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        pageNumber: Int,
        listener: ArityApp.QueryListener<TripIntelInfo>
    ) {
        checkKillswitch(listener) {
            fetchTripsStringTask(
                dateFormatString,
                since,
                until,
                this,
                pageNumber,
                listener
            ).invoke()
        }
    }

    override fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        pageSize: Int,
        pageNumber: Int,
        listener: ArityApp.QueryListener<TripIntelInfo>
    ) {
        checkKillswitch(listener) {
            fetchTripsStringPagedTask(
                dateFormatString,
                since,
                until,
                pageSize,
                this,
                pageNumber,
                listener
            ).invoke()
        }
    }

    /**
     * Unlike the overloads above, the task is built before the killswitch check and only run if
     * the check passes.
     */
    override fun fetchTripDetails(
        tripId: String,
        includeEvents: Boolean,
        listener: ArityApp.QueryListener<TripDetail>
    ) {

        val task: () -> Unit = fetchTripDetailsTask(tripId, includeEvents, this, listener)

        checkKillswitch(listener, task)
    }

    /**
     * After a successful rejection, the success adapter also clears the registration cache, as
     * restore and updateTrip do.
     */
    override fun removeTripFromScoring(
        tripId: String,
        rejectionReason: TripRejectionReason,
        listener: ArityApp.UpdateListener
    ) {
        checkKillswitch(listener) {
            trips.rejectTrip(
                tripId = tripId,
                reason = rejectionReason,
                success = removeTripFromScoringSuccess(listener = listener),
                failure = removeTripFromScoringFailure(listener = listener, arityApp = this)

            )
        }
    }

    /**
     * The task builds TripUpdateProperties and calls updateTrip, which makes its own killswitch
     * check.
     */
    override fun updateTripVehicleMode(
        tripId: String,
        vehicleMode: VehiclePassengerMode,
        listener: ArityApp.UpdateListener
    ) {
        val task: () -> Unit = updateTripVehicleModeTask(tripId, vehicleMode, this, listener)

        checkKillswitch(listener, task)
    }

    override fun restoreTripToScoring(tripId: String, listener: ArityApp.UpdateListener) {
        checkKillswitch(listener) {
            trips.restoreTrip(
                tripId = tripId,
                success = restoreTripToScoringSuccess(listener = listener),
                failure = restoreTripToScoringFailure(listener = listener, arityApp = this)
            )
        }
    }

    /**
     * Not gated by the killswitch. Only exceptions thrown while starting the request are caught,
     * and they go to ExceptionManager, not to the listener.
     */
    override fun dataSaleOptOut(listener: ArityApp.UpdateListener) {
        try {
            registration.dataSaleOptOut(
                success = dataSaleOptOutSuccess(listener),
                failure = dataSaleOptOutFailure(listener)
            )
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Each call overwrites both stored lambdas, so a callback attached by an earlier init no
     * longer receives results.
     */
    private fun attachCallback(callback: ArityApp.InitializationCallback) {
        initSuccessLambda = attachInitSuccessCallback(callback)
        initFailureLambda = attachInitFailureCallback(callback)
    }

    /**
     * Registers this instance for exception events and session token events; uninstallListeners
     * undoes both and is called by every shutdown.
     */
    private fun installListeners() {
        try {
            exceptionManager.registerListener(this)
            registration.registerSessionTokenListener(this)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun uninstallListeners() {
        try {
            exceptionManager.unregisterListener(this)
            registration.unregisterSessionTokenListener(this)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Both flags are set before the success callbacks run, so isRunning() is true and logger is
     * available inside them.
     */
    private fun notifySDKStartedSuccessfully() {
        isInitialized = true
        isSdkStarted = true
        try {
            onArityInitializationSucceeded()
        } catch (e: Exception) {
            logger?.logException(
                "Callback to Arity provider 'onArityInitializationSucceeded' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Subscribes to application state changes, picks the initialization type from
     * isInReconnectMode and clears that flag, then calls the success lambda. Example: after init
     * with all three ids, isInReconnectMode is true and the lambda receives RECONNECT.
     */
    private fun onArityInitializationSucceeded() {
        try {

            isSdkStarted = true
            isInitialized = true
            ApplicationStateMonitor.subscribe(this)

            // Notify consumer of successful initialization event
            val initType = when (isInReconnectMode) {
                true -> ArityApp.InitializationType.RECONNECT
                false -> ArityApp.InitializationType.NEW
            }
            isInReconnectMode = false
            initSuccessLambda.invoke(this, initType)

            if (initType == ArityApp.InitializationType.REAUTH) {
                logger?.logEvent(
                    eventName = "exception.token_refresh_failed",
                    context = "User reauthorization executed after failed token refresh"
                )
            }
        } catch (e: Exception) {
            logger?.logException("On Arity Initialization Succeeded failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * The failure lambda runs first, then a shutdown that removes the instance with the default
     * no-op completion. If the failure lambda throws, the shutdown is skipped and the exception
     * goes to ExceptionManager.
     */
    private fun onArityInitializationFailed(errorMsg: String) {
        try {
            initFailureLambda.invoke(ArityInitializationFailure(errorMsg))
            isInReconnectMode = false

            shutdown(true)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Runs the completion right away on the calling thread; an exception from it is reported
     * instead of being passed on.
     */
    internal fun notifyArityShutdown(shutdownCallback: () -> Unit) {
        try {
            shutdownCallback()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Runs task only while the killswitch is disabled and returns whether it ran. When the
     * killswitch is enabled, the refusal goes to errorListener.onFailure if a listener is given;
     * with no listener the exception is thrown, caught below and sent to ExceptionManager.
     * Exceptions from task itself are also reported there, never to errorListener, and the result
     * is false.
     */
    private fun checkKillswitch(
        errorListener: ArityApp.FailureListener? = null,
        task: () -> Unit
    ): Boolean {
        return try {
            if (killswitch.enabled()) {
                val exception = Exception(
                    "SDK is disabled.  If you were in a trial, your trial has expired.  Otherwise, the killswitch has been enabled for your org"
                )
                if (errorListener != null) {
                    errorListener.onFailure(exception)
                } else throw exception
                false
            } else {
                task()
                true
            }
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            false
        }
    }

    /**
     * A registration failure becomes the caller's failure callback plus a full shutdown, through
     * onArityInitializationFailed.
     */
    override fun onFailedRegistration(exception: ArityInitializationFailure) {
        try {
            onArityInitializationFailed(exception.message)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * listen must come before start so the engine start callbacks reach this instance. With a
     * configuration provider, the start happens inside the completion lambda passed to
     * configProvider.setup, and only if the trial has not expired; an expired trial shuts the
     * engine down and notifies the provider instead. The second try block is separate so the
     * receiver and keep-alive scheduling still happen when the first block throws.
     */
    override fun onSuccessfulRegistration(session: Session) {
        try {
            driving.listen(this)
            when (configProvider) {
                null -> driving.start(config)
                else -> {
                    configProvider.setup(remoteConfigEndpoint) {
                        if (!isTrialExpired()) {
                            driving.start(config)
                        } else {
                            driving.shutdown()
                            provider.onTrialExpired()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }

        try {
            configReceiver?.registerReceiver()
            keepAliveManager.schedule()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * The provider hears first, and initialization is completed even if the provider callback
     * throws.
     */
    override fun onDrivingEngineStartSuccessful() {
        try {
            provider.onDrivingEngineStartSuccessful()
        } catch (e: Exception) {
            logger?.logException(
                "Callback to Arity provider 'onDrivingEngineStartSuccessful' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }

        notifySDKStartedSuccessfully()
    }

    override fun onDrivingEngineStartFailed(errorMsg: String) {
        try {
            provider.onDrivingEngineStartFailed(errorMsg)
        } catch (e: Exception) {
            logger?.logException(
                "Callback to Arity provider 'onDrivingEngineStartFailed' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }

        notifySDKStartedSuccessfully()
    }

    /**
     * Each trip stop clears the registration cache, as successful trip updates, rejections and
     * restores do.
     */
    override fun onDrivingEngineTripStop() {
        registration.clearCache()
    }

    override fun onDrivingEngineShutdown() {
        try {
            provider.onDrivingEngineShutdown()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * If the provider callback throws, the missing-permissions event is not logged.
     */
    override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
        try {
            provider.onDrivingEngineMissingPermissions(missingPermissions)
            logMissingPermissions(missingPermissions)
        } catch (e: Exception) {
            logger?.logException(
                "Callback to Arity provider 'onDrivingEngineMissingPermissions' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    // Ignored Event
    override fun onExceptionOccurred(e: Exception) {
        // Do nothing
    }

    override fun registerExceptionListener(listener: ExceptionManager.ArityExceptionListener) {
        addExceptionListener(listener)
    }

    override fun unregisterExceptionListener(listener: ExceptionManager.ArityExceptionListener) {
        removeExceptionListener(listener)
    }

    /**
     * No listener is given, so an enabled killswitch is reported to ExceptionManager and the
     * listener is not registered; this instance is returned either way so calls can be chained.
     */
    override fun registerDrivingEvents(listener: TripEvent): ArityApp {
        checkKillswitch {
            driving.registerDrivingEvents(listener)
        }

        return this
    }

    /**
     * Unregistration is not gated, so listeners can still be removed after the killswitch is
     * enabled.
     */
    override fun unregisterDrivingEvents(listener: TripEvent) {
        driving.unregisterDrivingEvents(listener)
    }

    internal fun registerSummaryEvents(listener: PostTripEvent): ArityApp {
        checkKillswitch { driving.registerSummaryEvents(listener) }

        return this
    }

    internal fun unregisterSummaryEvents(listener: PostTripEvent) {
        driving.unregisterSummaryEvents(listener)
    }

    override fun stopTrip() {
        try {
            driving.stopTrip()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun onTokenRefreshStart(sessionDetails: TokenRefreshListener.SessionDetails) {
        logger?.logEvent(
            eventName = "appex_core.token_refresh.start",
            context = "Attempting to refresh user's tokens"
        )
    }

    /**
     * When the killswitch is off, the provider is told, this instance listens to the engine again,
     * refreshUserCredentials is called and the engine is started again with the stored config. The
     * success event is logged whether or not those steps ran.
     */
    override fun onTokenRefreshComplete(
        oldSessionDetails: TokenRefreshListener.SessionDetails,
        newSessionDetails: TokenRefreshListener.SessionDetails
    ) {
        checkKillswitch {
            provider.onTokenRefreshSuccessful()
            driving.listen(this)
            driving.refreshUserCredentials()
            driving.start(config)
        }

        logger?.logEvent(
            eventName = "appex_core.token_refresh",
            context = "Successfully refreshed session token"
        )
    }

    /**
     * Logs the failure, shuts the provider down and then passes the error to it; an exception from
     * any of these steps is reported to ExceptionManager.
     */
    override fun onTokenRefreshFailed(e: Exception) {
        try {
            logger?.logEvent(
                eventName = "appex_core.token_refresh.failure",
                context = "Session Token Refresh Failure: ${e.message}"
            )

            provider.shutdown()
            provider.onTokenRefreshFailed(e)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun fetchUserCommutes(
        request: CommuteRequest,
        listener: ArityApp.QueryListener<UserCommutes>
    ) {
        checkKillswitch(listener) {
            user.queryUserBehavior(
                request = request,
                success = fetchUserCommutesSuccess(listener),
                failure = fetchUserCommutesFailure(listener)
            )
        }
    }

    override fun fetchUserPredictiveMobility(request: CommuteRequest, listener: ArityApp.QueryListener<UserCommutes>) {
        checkKillswitch(listener) {
            user.queryPredictiveMobility(
                request = request,
                success = fetchUserPredictiveMobilitySuccess(listener),
                failure = fetchUserPredictiveMobilityFailure(listener)
            )
        }
    }

    override fun saveUserCommute(commuteId: String, listener: ArityApp.QueryListener<String>) {
        checkKillswitch(listener) {
            user.saveCommute(
                requestId = commuteId,
                success = saveUserCommuteSuccess(listener),
                failure = saveUserCommuteFailure(listener)
            )
        }
    }

    /**
     * The three overloads run a since-only query, a since-until query or a per-trip query, each
     * with its own success and failure adapters.
     */
    override fun fetchDailyDriverPulse(since: Long, listener: ArityApp.QueryListener<DailyDriverPulse>) {
        checkKillswitch(listener) {
            mobilityScore.queryMobilityScore(
                since = since,
                success = fetchDailyDriverPulseSuccess(listener),
                failure = fetchDailyDriverPulseFailure(listener)
            )
        }
    }

    override fun fetchDailyDriverPulse(
        since: Long,
        until: Long,
        listener: ArityApp.QueryListener<DailyDriverPulse>
    ) {
        checkKillswitch(listener) {
            mobilityScore.queryMobilityScore(
                since = since,
                until = until,
                success = fetchDailyDriverPulseRangeSuccess(listener),
                failure = fetchDailyDriverPulseRangeFailure(listener)
            )
        }
    }

    override fun fetchDailyDriverPulse(
        tripId: String,
        listener: ArityApp.QueryListener<DailyDriverPulseDetail>
    ) {
        checkKillswitch(listener) {
            mobilityScore.queryMobilityScore(
                tripId = tripId,
                success = fetchDailyDriverPulseDetailSuccess(listener),
                failure = fetchDailyDriverPulseDetailFailure(listener)
            )
        }
    }

    override fun fetchTripGeopointTrails(
        tripId: String,
        listener: ArityApp.QueryListener<TripGeopointDetail>
    ) {
        checkKillswitch(listener) {
            trips.fetchTripGeopointTrails(
                tripId = tripId,
                success = fetchTripGeopointTrailsSuccess(listener),
                failure = fetchTripGeopointTrailsFailure(listener)
            )
        }
    }

    /**
     * Also called by UpdateTripVehicleModeAction; on success, UpdateTripSuccess clears the
     * registration cache.
     */
    internal fun updateTrip(
        properties: TripUpdateProperties,
        listener: ArityApp.UpdateListener
    ) {
        checkKillswitch(listener) {
            trips.updateTrip(
                updateTripProperties = properties,
                success = updateTripSuccess(listener = listener),
                failure = updateTripFailure(listener = listener, arityApp = this)
            )
        }
    }

    override fun fetchDrivingEngineStatus(): DrivingEngineStatus {
        return driving.fetchDrivingEngineStatus()
    }

    /**
     * The missing permissions are flattened with a | delimiter into one detail value under
     * permissions.missing_permissions.
     */
    private fun logMissingPermissions(missingPermissionsList: List<String>) {
        logger?.logEvent(
            eventName = "permissions.missing_required_permissions",
            context = "Required Permissions are missing which prevent trip collection",
            details = mutableMapOf(
                Pair(
                    "permissions.missing_permissions",
                    missingPermissionsList.flattenToDelimitedString("|")
                )
            )
        )
    }

    /**
     * Shuts down without removing the instance, so the completion runs at once: isInitialized is
     * cleared and registration.optOut starts, with shutdownCallback wrapped by
     * optOutCompletedCallback as its completion.
     */
    private fun executeOptOut(shutdownCallback: () -> Unit) {
        try {
            shutdown(
                onShutdownComplete = {
                    isInitialized = false
                    registration.optOut(
                        onOptOutCompleted = optOutCompletedCallback(
                            arityApp = this,
                            shutdownCallback = shutdownCallback
                        )
                    )
                }
            )
        } catch (e: java.lang.Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Order matters here. Because removeInstance is false, shutdown runs its completion
     * synchronously, so the configuration shutdown, clearing all stored data and the
     * removeInstance request all happen before registration.clearCache below. The caller's
     * callback is handed to AritySDK.removeInstance, wrapped by logOutRemovedCallback.
     */
    private fun executeLogOut(shutdownCallback: () -> Unit) {
        try {
            shutdown(
                onShutdownComplete = {
                    isInitialized = false
                    configProvider?.shutdown()
                    sessionStore.clearAllData()
                    AritySDK.removeInstance(
                        shutdownCompleteCallback = logOutRemovedCallback(
                            arityApp = this,
                            shutdownCallback = shutdownCallback
                        )
                    )
                }
            )
            registration.clearCache()
        } catch (e: java.lang.Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun addExceptionListener(listener: ExceptionManager.ArityExceptionListener) {
        exceptionManager.registerListener(listener = listener)
    }

    private fun removeExceptionListener(listener: ExceptionManager.ArityExceptionListener) {
        exceptionManager.unregisterListener(listener = listener)
    }

    /**
     * Called for application state changes once onArityInitializationSucceeded has subscribed this
     * instance; while the SDK is stopped the logger is null and nothing is logged.
     */
    override fun onDeviceStateChanged(state: DeviceSnapshot.ApplicationState) {
        logger?.logEvent(
            eventName = "app.state.changed",
            context = "Application entered the $state"
        )
    }

    /**
     * Common stop sequence. isSdkStarted is cleared first, which also makes logger return null for
     * the rest of the sequence. With removeInstance true the completion goes to
     * AritySDK.removeInstance; with false it runs at once through notifyArityShutdown. If any step
     * throws, the completion is not run, and the error is written to the Android log under the
     * DrivingSdk tag as well as reported.
     */
    private fun shutdown(
        removeInstance: Boolean = false,
        onShutdownComplete: () -> Unit = defaultShutdownCallback()
    ) {
        try {
            isSdkStarted = false
            driving.shutdown()
            keepAliveManager.cancel()
            uninstallListeners()
            when (removeInstance) {
                true -> AritySDK.removeInstance(
                    shutdownCompleteCallback = shutdownRemovedCallback(
                        onShutdownComplete = onShutdownComplete
                    )
                )

                false -> notifyArityShutdown(
                    shutdownCallback = shutdownNotifyCallback(
                        onShutdownComplete = onShutdownComplete
                    )
                )
            }
        } catch (e: Exception) {
            Log.e("DrivingSdk", Log.getStackTraceString(e))
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Because this is a companion object, Koin resolves the injected logger on first access and
     * every instance shares it.
     */
    private companion object : KoinKomponent {

        val injectedLogger by inject<ArityLogging>()

    }
}
