package com.selrator.appex.provider

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.core.app.NotificationCompat
import com.selrator.appex.ArityApp
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.AritySDK
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.extension.flattenToDelimitedString
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.data.DefaultReverseGeocoder
import com.selrator.appex.logging.LoggingProvider
import com.selrator.appex.receiver.InternalKeepAliveReceiver
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

// region Constants
private const val SESSION_STORE_PREFERENCES = "com.selrator.appex.preferences"
private const val PROVIDER_PREFERENCES = "arity_provider_shared_preferences"

/**
 * Renaming any of these keys leaves values already saved under the old name unread.
 */
private const val PROVIDER_PREFERENCE_OPT_IN = "arity_provider_opted_in"
private const val PROVIDER_PREFERENCE_DATA_SALE_OPT_IN = "arity_provider_data_sale_opted_in"
private const val PROVIDER_PREFERENCE_RUN = "arity_provider_should_be_running"
private const val PROVIDER_PREFERENCE_SESSION = "316497845621356874"
private const val PROVIDER_PREFERENCE_SESSION_ADID = "297455476594257178"
private const val PROVIDER_PREFERENCE_SESSION_ID = "841621170860389608"
private const val PROVIDER_PREFERENCE_METADATA = "903262823934330376"

/**
 * Defaults used when the caller sets no cache or keep-alive value.
 */
private const val DEFAULT_CACHE_ENABLED = false
private const val DEFAULT_KEEP_ALIVE_DURATION = 1

private const val ARITY_NOT_INITIALIZED_WITH_CONTEXT_MESSAGE: String =
    "Android's Application Context is not available to the Acme SDK."
// endregion

/**
 * Pre-configured Arity SDK wrapper.
 * This provider is an implementation of the [CoreArityProvider] interface.
 *
 * Additionally, this implementation uses the [AritySDK] to manage the state of the Arity SDK.
 */
open class ArityProvider(
    internal val apiKey: String
) : CoreArityProvider,
    ArityApp.ShutdownCallback,
    ArityApp.InitializationCallback,
    ArityDriving.Listener {

    /**
     * The Android application context used by the SDK.
     */
    final override lateinit var applicationContext: Context
    private var deviceId: String? = null
    private var isOptingIn: Boolean = false
    private var isStarting: Boolean = false
    private var orgId: String? = null
    private var userId: String? = null

    /**
     * Keep alive receiver class handed to the [ArityConfig].
     */
    private val keepAliveReceiverClass: Class<out BroadcastReceiver> = InternalKeepAliveReceiver::class.java

    /**
     * sharedPreferences lives in the companion and is shared by every instance. It and
     * applicationContext are set only when AritySDK.global is incubated. Otherwise every
     * preference helper throws ArityNotInitializedException.
     */
    init {
        if (AritySDK.global.isIncubated) {
            val uncheckedContext = AritySDK.global.context
            applicationContext = uncheckedContext
            sharedPreferences = applicationContext.applicationContext.getSharedPreferences(
                PROVIDER_PREFERENCES,
                Context.MODE_PRIVATE
            )
        }
    }

    // CoreArityProvider Configuration Variables

    /**
     * The current DE version.
     */
    final override val drivingEngineVersion = "4.5.0"

    /**
     * The version of the AppEx SDK.
     */
    final override val sdkVersion = "2.4.0"

    /**
     * Default provider for context for the authentication provider.
     */
    final override val authenticationProvider: AuthenticationProvider = object : AnonymousAuthProvider(apiKey) {
        // Exceptions from the overridable callback are logged and not passed back into the
        // authentication provider.
        override fun onAuthenticationFailed(e: Exception) {
            try {
                this@ArityProvider.onAuthenticationFailed(e)
            } catch (e1: Exception) {
                Log.e("AritySDK", Log.getStackTraceString(e1))
            }
        }

        // Exceptions from the overridable callback are logged and not passed back into the
        // authentication provider.
        override fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String) {
            try {
                this@ArityProvider.onAuthenticationSucceeded(userId, orgId, deviceId)
            } catch (e: Exception) {
                Log.e("AritySDK", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * The [ArityConfig] built lazily from this provider's settings.
     */
    final override val arityConfig: ArityConfig by lazy {
        // Built on first access, after construction, so subclass overrides of httpCache,
        // loggingProvider and the notification builders are already set. The notifications it
        // reads need applicationContext to be initialized by then.
        ArityConfig.Builder()
            .setHttpCache(httpCache)
            .setRecordingNotification(tripRecordingNotification)
            .setDetectedNotification(tripDetectedNotification)
            .setKeepAliveInterval(keepAliveInterval)
            .setKeepAliveReceiverClass(keepAliveReceiverClass)
            .setLoggingProvider(loggingProvider)
            .isLogExceptionsInRealtime(shouldLogExceptionsInRealtime)
            .setCurrentLocationNotification(currentLocationNotification)
            .build()
    }

    /**
     * The desired runtime environment.
     */
    override val runtimeEnvironment: RuntimeEnvironment = RuntimeEnvironment.PRODUCTION

    /**
     * Default [DefaultReverseGeocoder] for the AritySDK.
     */
    final override val reverseGeocoder: ReverseGeocoder by lazy {
        DefaultReverseGeocoder().provideContext(applicationContext)
    }

    /**
     * Default [LoggingProvider] for the AritySDK.
     */
    override val loggingProvider: LoggingProvider? = null

    // Private Variables

    /**
     * The DefaultNotificationProvider creates the notification builders.  These are held as lazy
     *     variables so that they aren't instantiated each time the provider is called.
     */
    private val notificationProvider by lazy {
        // First access needs applicationContext, or Kotlin throws
        // UninitializedPropertyAccessException.
        DefaultNotificationProvider(this.applicationContext)
    }

    private val tripRecordingNotification: Notification by lazy {
        // Built once from the builder. Changes made to the builder after first access are not
        // picked up.
        tripRecordingNotificationBuilder.setOngoing(true).build()
    }

    private val tripDetectedNotification: Notification by lazy {
        tripDetectedNotificationBuilder.setOngoing(true).build()
    }

    private val currentLocationNotification: Notification by lazy {
        currentLocationNotificationBuilder.build()
    }

    // Exposed Variables

    /**
     * Notification builder to be shown when the SDK detects a driving behavior.
     */
    override val tripDetectedNotificationBuilder: NotificationCompat.Builder by lazy {
        notificationProvider.createTripDetectedNotificationBuilder()
    }

    /**
     * Default [NotificationCompat.Builder] for the device recording notification.
     */
    override val tripRecordingNotificationBuilder: NotificationCompat.Builder by lazy {
        notificationProvider.createTripRecordingNotificationBuilder()
    }

    /**
     * Notification builder the SDK generates when it retrieves the current location of the
     *     device.
     */
    override val currentLocationNotificationBuilder: NotificationCompat.Builder by lazy {
        notificationProvider.createCurrentLocationNotificationBuilder()
    }

    /**
     * Default [ArityHttpCache] for the AritySDK.
     * You can override this to provide a custom [ArityHttpCache].
     */
    override val httpCache = ArityHttpCache(DEFAULT_CACHE_ENABLED)

    /**
     * Default [TimeConverter] for the AritySDK.
     */
    override val keepAliveInterval = TimeConverter(
        value = DEFAULT_KEEP_ALIVE_DURATION,
        unit = TimeUnit.HOURS
    )

    /**
     * Default exception logging for the AritySDK.
     * You can override this to enable exception logging.
     */
    override val shouldLogExceptionsInRealtime: Boolean = false

    /**
     * Whether the SDK should be running.
     */
    final override val isEnabled: Boolean
        get() = isSdkEnabled()

    /**
     * If the Arity SDK has started and is currently initialized.  This can only be true if
     *     [isOptedIn] and
     *     [isEnabled].
     */
    final override val isInitialized: Boolean
        get() {
            // getArityApp runs outside the try and may start the SDK as a side effect. An
            // ArityNotInitializedException it throws reaches the caller.
            val arityApp = getArityApp()
            return try {
                this::applicationContext.isInitialized && arityApp != null
            } catch (e: Exception) {
                false
            }
        }

    /**
     * If the Arity SDK is currently be operating. This can only be true if [isInitialized] and
     *     [ArityDriving] has been
     *     started.
     */
    final override val isRunning: Boolean
        get() =
            try {
                // Any exception from isInitialized or getArityApp makes this read false.
                isInitialized && getArityApp()?.isRunning() == true
            } catch (e: Exception) {
                false
            }

    /**
     * If the SDK is currently recording a trip. This can only be `true` if
     *     [isInitialized] and
     *     [isRunning].
     */
    final override val isInTrip: Boolean
        get() =
            try {
                isInitialized && getArityApp()?.isInTrip() == true
            } catch (e: Exception) {
                false
            }

    /**
     * Has the user opted into the Arity SDK.
     */
    final override val isOptedIn get() = isUserOptedIn()

    // CoreArityProvider Functions

    /**
     * Opts the given user into Arity services and starts the SDK.
     *
     * @param user The user's organization, user and device identifiers.
     */
    final override fun initialize(user: CoreArityProvider.ArityUser) {
        // Returns at once. The work runs in a new scope on Dispatchers.IO, and failures are reported
        // only through onArityInitializationFailure.
        CoroutineScope(Dispatchers.IO).launch {
            if (isTrailExpired()) {
                return@launch
            }

            user.run {
                optIn(orgId, userId, deviceId)
            }
        }
    }

    /**
     * Starts the SDK if the user is opted in, otherwise opts the user in.
     */
    final override fun initialize() {
        CoroutineScope(Dispatchers.IO).launch {
            if (isTrailExpired()) {
                return@launch
            }

            // An opted-in user is forced back to enabled. Otherwise optIn stores the opt-in and
            // also forces enabled.
            if (isOptedIn) {
                start(true)
            } else {
                optIn()
            }
        }
    }

    /**
     * Returns the started [ArityApp].
     */
    fun arity(): ArityApp {
        return getArityApp()
            ?: throw ArityNotInitializedException("AritySDK is currently shut down or not initialized.")
    }

    /**
     * The current device locale, or an empty string if the SDK is not initialized.
     */
    fun getLocale(): String {
        // Stays empty when the SDK is not initialized or the device locale is null.
        var locale = ""
        if (isInitialized) {
            val currentLocale = getArityApp()?.fetchCurrentDeviceLocale()
            if (currentLocale != null) {
                locale = currentLocale
            }
        }
        return locale
    }

    /**
     * Has the user opted into data sale.
     */
    fun isDataSaleOptIn(): Boolean {
        return isDataSaleOptInPreference()
    }

    /**
     * Set if the user has opted into data sale.
     */
    fun setDataSaleOptIn(value: Boolean) {
        setDataSaleOptInPreference(value)
    }

    /**
     * Opts the user out and disables the SDK, then logs the user out of Arity services.
     *     If the SDK is not available, the stored user session is cleared instead.
     */
    final override fun logOut() {
        // The app has to be fetched before disableAndClear runs. That call clears both flags,
        // after which getArityApp always returns null.
        val app = getArityApp()

        if (app != null) {
            disableAndClear {
                app.apply {
                    // With a logger, the SDK logout runs inside the logEvent and forceSync
                    // callbacks. Without one, it runs directly.
                    logger?.run {
                        logEvent("appex_core.log_out", "User has elected to log out of Arity services") {
                            forceSync("logOut called") {
                                this@apply.logOut()
                            }
                        }
                    } ?: run {
                        this.logOut()
                    }
                }
            }
        } else {
            // With no running app no SDK callback will fire, so the stored session is removed here
            // and the shutdown callback is invoked directly.
            disableAndClear {
                clearUserSession()
                onArityShutdownCompleted()
            }
        }
    }

    /**
     * Opts the user out of Arity services and shuts down SDK.
     */
    final override fun optOut() {
        val app = getArityApp()

        if (app != null) {
            disableAndClear {
                app.apply {
                    logger?.run {
                        logEvent("appex_core.opt_out", "User has elected to opt out of Arity services") {
                            forceSync("optOut called") {
                                this@apply.optOut()
                            }
                        }
                    } ?: run {
                        this.optOut()
                    }
                }
            }
        } else {
            // Unlike logOut, this path leaves the stored session keys in place.
            disableAndClear {
                onArityShutdownCompleted()
            }
        }
    }

    /**
     * Opts the user out of data sale.
     */
    final override fun dataSaleOptOut() {
        optOutOfDS()
    }

    /**
     * Updates the access tokens and refresh tokens for the user.
     */
    override fun refreshTokens() {
        getArityApp()?.refreshTokens()
    }

    /**
     *
     * Shutdown the SDK.
     */
    final override fun shutdown() {
        // shutdown keeps the opted-in flag and only clears enabled. A later initialize() therefore
        // calls start(true), which re-enables it. With a logger, the SDK shutdown runs inside the
        // logEvent and forceSync callbacks.
        getArityApp()?.apply {
            disable()

            logger?.run {
                logEvent("appex_core.shutdown", "User has elected to shutdown the Arity SDK") {
                    forceSync("shutdown called") {
                        this@apply.shutdown()
                    }
                }
            } ?: run {
                this.shutdown()
            }
        } ?: run {
            disable()
        }
    }

    // // ArityDriving.Listener functions

    /**
     * The SDK has started tracking.
     */
    override fun onDrivingEngineStartSuccessful() {}

    /**
     * The SDK failed to start tracking.
     *
     * @param errorMsg The message describing the failure.
     */
    override fun onDrivingEngineStartFailed(errorMsg: String) {}

    /**
     * The Arity Driving Collection Engine could not be initialized because the following permissions were missing.
     *
     * @param missingPermissions
     */
    override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
        // Only logs. The SDK stays started without its driving engine.
        Log.w(
            "Arity SDK",
            "Arity SDK Started, but could not initialize the Arity Driving Collection Engine due " +
                "to the following missing permissions: ${
                missingPermissions.flattenToDelimitedString(", ")
                }"
        )
    }

    /**
     * The driving engine was shut down.
     */
    override fun onDrivingEngineShutdown() {}

    /**
     * The SDK stopped tracking.
     */
    final override fun onDrivingEngineTripStop() {}

    // // ArityApp.InitializationCallback

    override fun onArityInitializationFailure(e: ArityInitializationFailure) {}

    /**
     * Called each time the Arity SDK is successful in starting.
     *
     * @param arity A reference to the started Arity SDK.
     * @param type  The type of initialization.
     */
    override fun onArityInitializationSuccess(arity: ArityApp, type: ArityApp.InitializationType) {
        // An opt-in outranks a plain start. NEW is logged as a new user, and any other type as
        // reauthentication.
        if (isOptingIn) {
            isOptingIn = false
            if (type === ArityApp.InitializationType.NEW) {
                arity.logger?.run {
                    logEvent("appex_core.opt_in.new_user", "User Opted into Arity Services")
                }
            } else {
                arity.logger?.run {
                    logEvent(
                        "appex_core.opt_in.reauthenticated",
                        "User Opted into Arity Services after a failed refresh we could not recover from"
                    )
                }
            }
        } else if (isStarting) {
            isStarting = false
            arity.logger?.run {
                logEvent("appex_core.startup_success", "Arity SDK Started")
            }
        }
        // The ids are only needed to pass to startAritySDK on the first start, so they are dropped
        // once the SDK is up.
        clearReconnectInfo()
    }

    // // ArityApp.ShutdownCallback Functions

    /**
     * Called if the current [CoreArityProvider] has successfully shutdown.
     */
    override fun onArityShutdownCompleted() {}

    // // AuthCallback Functions

    /**
     * The authentication process failed.
     *
     * @param e The exception that caused authentication to fail.
     */
    override fun onAuthenticationFailed(e: Exception) {
        Log.e("AritySDK", "Authentication Failed: ${Log.getStackTraceString(e)}")
        // Clearing the opted-in flag makes getArityApp return null until the user opts in again.
        setUserOptedIn(false)
        isOptingIn = false
    }

    /**
     * The authentication process succeeded.
     *
     * @param userId   The user's unique identifier.
     * @param orgId    The user's organization identifier.
     * @param deviceId The user's device identifier.
     */
    override fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String) {}

    // // Data sale Functions

    /**
     * The data sale opt out failed.
     *
     * @param e The exception on failure.
     */
    override fun onDataSaleOptOutFailed(e: Exception) {}

    /**
     * The data sale opt out was successful.
     */
    override fun onDataSaleOptOutSuccess() {}

    // // ArityApp.TokenRefreshCallback Functions

    /**
     * The token refresh failed.
     *
     * @param exception The exception on failure.
     */
    override fun onTokenRefreshFailed(exception: Exception) {}

    /**
     * The token refresh was successful.
     */
    override fun onTokenRefreshSuccessful() {}

    /**
     * The trial has expired.
     */
    override fun onTrialExpired() {}

    // BroadcastReceiver Functions

    /**
     * Called when the keep alive broadcast is received.
     *
     * @param intent
     */
    override fun onKeepAliveBroadcastReceived(intent: Intent?) {}

    /**
     * Checks whether the user's trial has expired and, if so, reports an initialization failure.
     *
     * @return `true` if the trial has expired.
     */
    private fun isTrailExpired(): Boolean {
        val arityApp = getArityApp()
        if (arityApp != null) {
            // The trial counts as expired only when the app reports being in a trial and that
            // trial has expired. With no app, nothing is reported and false is returned.
            if (arityApp.isInTrial() && arityApp.isTrialExpired()) {
                this.onArityInitializationFailure(
                    ArityInitializationFailure(
                        errorMessage = "If you were in a trial, your trial has expired"
                    )
                )

                return true
            }
        }
        return false
    }

    /**
     * Clear the [ArityProvider]'s reconnect info.
     */
    private fun clearReconnectInfo() {
        this.orgId = null
        this.userId = null
        this.deviceId = null
    }

    /**
     * Clears the user session stored in the SDK's preferences.
     */
    private fun clearUserSession() {
        // These keys are the SDK's stored session entries. The first must stay equal to the key
        // isOptedInPreference checks.
        applicationContext.applicationContext.getSharedPreferences(SESSION_STORE_PREFERENCES, Context.MODE_PRIVATE)
            ?.edit()?.apply {
                remove(PROVIDER_PREFERENCE_SESSION)
                remove(PROVIDER_PREFERENCE_SESSION_ID)
                remove(PROVIDER_PREFERENCE_SESSION_ADID)
                remove(PROVIDER_PREFERENCE_METADATA)
                apply()
            }
    }

    /**
     * Disable the [ArityProvider], clear the reconnect info, and then run a callback.
     */
    private fun disable(callback: () -> Unit = {}) {
        // Clears the transient start and opt-in state so a later success is not logged under the
        // wrong event.
        setSdkEnabled(false)
        isStarting = false
        isOptingIn = false
        clearReconnectInfo()

        callback.invoke()
    }

    /**
     * Opt the user out, disable the [ArityProvider] and then run a callback.
     */
    private fun disableAndClear(callback: () -> Unit = {}) {
        // Opt-in is cleared before disable, so the callback runs with both flags already false.
        setUserOptedIn(false)
        disable(callback)
    }

    /**
     * Get and lazy load the [ArityApp].
     */
    @Synchronized
    private fun getArityApp(): ArityApp? {
        // Returns null unless both the opted-in and enabled flags are stored as true. It first
        // asks AritySDK for a running instance and, if that throws, starts one with the stored
        // orgId, userId and deviceId. If that start also fails, the enabled flag is cleared before
        // rethrowing, so later calls return null instead of retrying. @Synchronized serializes the
        // lazy start when several coroutines reach this at once.
        return if (isUserOptedIn() && isSdkEnabled()) {
            try {
                AritySDK.arity()
            } catch (e: Exception) {
                try {
                    startAritySDK(orgId, userId, deviceId, this@ArityProvider, this@ArityProvider)
                } catch (e: Exception) {
                    setSdkEnabled(false)
                    throw ArityNotInitializedException("Arity SDK Failed to initialize", e)
                }
            }
        } else {
            null
        }
    }

    /**
     * Should the [ArityApp] SDK be restarted.
     */
    private fun isSdkEnabled(): Boolean {
        return isEnabledPreference()
    }

    /**
     * Has the user opted into Arity services.
     */
    private fun isUserOptedIn(): Boolean {
        return isOptedInPreference()
    }

    /**
     * Notify the user that the [ArityProvider] failed to initialize. This can be because the user
     *     is not opted in yet, or because the SDK is shut down.
     */
    private fun notifyInitializationFailed() {
        if (!isUserOptedIn()) {
            this.onArityInitializationFailure(
                ArityInitializationFailure(
                    errorMessage = "User is not opted in.  Please opt in before starting the AritySDK"
                )
            )
        } else {
            this.onArityInitializationFailure(
                ArityInitializationFailure(
                    errorMessage = "The AritySDK is currently shutdown.  Please call start with " +
                        "\"force\" = \"true\" to restart the SDK"
                )
            )
        }
    }

    /**
     * Opt the user into Arity services and enable the SDK.
     */
    private fun optIn() {
        // isOptingIn is set before start so onArityInitializationSuccess logs the opt-in event
        // rather than the startup one. The opted-in flag must be stored before start, because
        // startArity refuses to run without it. start catches its own exceptions, so this catch
        // sees failures from setUserOptedIn or from outside start.
        try {
            isOptingIn = true
            setUserOptedIn(true)
            start(true)
        } catch (e: Exception) {
            this.onArityInitializationFailure(ArityInitializationFailure(cause = e))
            setUserOptedIn(false)
            isOptingIn = false
        }
    }

    /**
     * Sets the [orgId], [userId], and [deviceId], then opts the user into Arity services.
     */
    private fun optIn(orgId: String?, userId: String?, deviceId: String?) {
        // Kept for getArityApp, which passes them to startAritySDK on the first start.
        this.orgId = orgId
        this.userId = userId
        this.deviceId = deviceId
        optIn()
    }

    /**
     * Opt out the user of data sale.
     */
    private fun optOutOfDS() {
        val listener = object : ArityApp.UpdateListener {
            override fun onFailure(e: Exception) {
                this@ArityProvider.onDataSaleOptOutFailed(e)
            }

            override fun onSuccess() {
                // The local preference is set false only after the SDK reports success.
                this@ArityProvider.setDataSaleOptIn(false)
                this@ArityProvider.onDataSaleOptOutSuccess()
            }
        }

        // Without a running app this does nothing, and neither data sale callback fires.
        getArityApp()?.dataSaleOptOut(listener)
    }

    /**
     * Set if the [ArityProvider] and therefore the [ArityApp] should be running and collecting data.
     */
    private fun setSdkEnabled(value: Boolean) {
        setEnabledPreference(value)
    }

    /**
     * Set if the user has opted into Arity services.
     */
    private fun setUserOptedIn(value: Boolean) {
        setOptedInPreference(value)
    }

    /**
     * Start collecting driving data.
     */
    private fun start() {
        start(false)
    }

    /**
     * Start collecting driving data.
     *
     * @param force whether the SDK should be enabled before starting.
     */
    private fun start(force: Boolean) {
        try {
            // With force false, the enabled flag must already be true, or startArity reports a
            // failure.
            if (force) {
                setSdkEnabled(true)
            }
            isStarting = true
            startArity()
        } catch (e: Exception) {
            this.onArityInitializationFailure(ArityInitializationFailure(cause = e))
        }
    }

    /**
     * Begins collection of driving data. The SDK will not track moving events if this method is
     *     not called.
     *
     * @return aritySDK The initialized SDK, or null if the user is not opted in or the SDK is disabled.
     */
    private fun startArity(): ArityApp? {
        // Clears the pending flags so a later success isn't logged as this attempt.
        if (!(isUserOptedIn() && isSdkEnabled())) {
            isStarting = false
            isOptingIn = false
            notifyInitializationFailed()
            return null
        }

        // applicationContext is assigned only in init, when AritySDK.global is incubated.
        if (!this::applicationContext.isInitialized) {
            throw ArityNotInitializedException(
                "Android's Application Context is not available to the Arity SDK."
            )
        }

        return getArityApp()
    }

    private companion object {
        /**
         * [Atomic] encapsulated [SharedPreferences] for the [ArityProvider].
         */
        private var sharedPreferences: SharedPreferences? by Atomic()

        /**
         * Get if the user is data sale opted in.
         */
        private fun isDataSaleOptInPreference(): Boolean {
            // Defaults to true when nothing has been stored.
            return sharedPreferences?.getBoolean(PROVIDER_PREFERENCE_DATA_SALE_OPT_IN, true) ?: throw ArityNotInitializedException(
                "Android's Application Context is not available to the Arity SDK."
            )
        }

        /**
         * Get if the [ArityApp] should be [ArityApp.isRunning].
         */
        private fun isEnabledPreference(): Boolean {
            // Defaults to false, so a fresh install stays disabled until start(true).
            return sharedPreferences?.getBoolean(PROVIDER_PREFERENCE_RUN, false) ?: throw ArityNotInitializedException(
                "Android's Application Context is not available to the Arity SDK."
            )
        }

        /**
         * Helper to see if the [ArityProvider] is opted in. Without a stored value, the user counts
         *     as opted in when a stored session exists, and that result is saved.
         */
        private fun isOptedInPreference(): Boolean {
            val preferences = sharedPreferences ?: throw ArityNotInitializedException(
                "Android's Application Context is not available to the Arity SDK."
            )
            // With no stored flag, the user counts as opted in only when a non-null string exists
            // under the session key. That result is written back, so a later clearUserSession no
            // longer changes the answer.
            return if (preferences.contains(PROVIDER_PREFERENCE_OPT_IN)) {
                preferences.getBoolean(PROVIDER_PREFERENCE_OPT_IN, false)
            } else {
                val optedIn = preferences.contains(PROVIDER_PREFERENCE_SESSION) &&
                    preferences.getString(PROVIDER_PREFERENCE_SESSION, null) != null

                setOptedInPreference(optedIn)
                optedIn
            }
        }

        /**
         * Set if the user is data sale opted in.
         *
         * @param value
         */
        private fun setDataSaleOptInPreference(value: Boolean) {
            sharedPreferences?.edit()?.putBoolean(PROVIDER_PREFERENCE_DATA_SALE_OPT_IN, value)?.apply()
                ?: throw ArityNotInitializedException(
                    "Android's Application Context is not available to the Arity SDK."
                )
        }

        /**
         * Set if the [ArityApp] should be [ArityApp.isRunning].
         *
         * @param value
         */
        private fun setEnabledPreference(value: Boolean) {
            sharedPreferences?.edit()?.putBoolean(PROVIDER_PREFERENCE_RUN, value)?.apply()
                ?: throw ArityNotInitializedException(
                    "Android's Application Context is not available to the Arity SDK."
                )
        }

        /**
         * Set if the [ArityProvider] is opted in.
         *
         * @param value
         */
        private fun setOptedInPreference(value: Boolean) {
            sharedPreferences?.edit()?.putBoolean(PROVIDER_PREFERENCE_OPT_IN, value)?.apply()
                ?: throw ArityNotInitializedException(
                    "Android's Application Context is not available to the Arity SDK."
                )
        }

        /**
         * A helper to start the [AritySDK] and set the delegates of the [ArityProvider] as the
         *     [ArityApp.ShutdownCallback] and [ArityApp.InitializationCallback].
         *
         * @param orgId
         * @param userId
         * @param deviceId
         * @param provider
         */
        private fun startAritySDK(orgId: String?, userId: String?, deviceId: String?, provider: ArityProvider, callback: ArityApp.InitializationCallback): ArityApp {
            try {
                // Any failure is rethrown as ArityNotInitializedException with the original as its
                // cause.
                return AritySDK.with(provider).init(orgId, userId, deviceId, callback)
            } catch (e: Exception) {
                throw ArityNotInitializedException("Unable to startAritySDK", e)
            }
        }
    }
}
