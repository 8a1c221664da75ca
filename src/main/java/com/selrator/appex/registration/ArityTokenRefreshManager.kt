package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Allows only one refresh at a time: the isUpdating flag is checked and set under
 * synchronized(this) and cleared only once the refresh or reconnect attempt ends and listeners have
 * been handed the result. The work runs on
 * scope, which defaults to Dispatchers.IO.
 */
internal class ArityTokenRefreshManager(
    private val authenticationProvider: AuthenticationProvider,
    private val tokenRefreshRepo: SessionTokenRefreshRepository,
    private val registrationRepo: RegistrationRepository,
    private val sessionStore: SessionStore,
    override val exceptionManager: ExceptionManager,
    internal val logger: ArityLogging? = null,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : BaseObservableImpl<TokenRefreshListener>(), TokenRefreshManager, KoinKomponent {

    /**
     * The driving engine, shut down before a token refresh
     */
    internal val drivingEngine: ArityDriving by inject()

    /**
     * If a token refresh is already occurring
     */
    override var isUpdating: Boolean by Atomic(false)

    /**
     * The original session details
     */
    internal lateinit var originalSessionDetails: TokenRefreshListener.SessionDetails

    /**
     * If there is not currently an update in progress
     */
    internal val isNotUpdating: Boolean
        get() = !isUpdating

    /**
     * Attempts to refresh the token associated with the current session
     * @param trigger The cause for the refresh
     * @param url If the trigger happened to occur during a web call, this value will be used
     * @param errorCode If the trigger happened to occur during a web call, this value will be used
     * @return A new session instance
     */
    private fun attemptTokenRefresh(
        trigger: TokenRefreshManager.TokenRefreshTrigger,
        url: String?,
        errorCode: Int?
    ): Session? {
        // bookmark prep work for the token refresh
        reportRefreshTrigger(trigger, url, errorCode)

        // perform the newly prepared task
        // attempt to refresh the existing session
        val session = try {
            // Any failure here leads to a reconnect attempt, including a missing session, a null
            // repository response or a thrown network error. That attempt never throws; it returns
            // null when it fails.
            executeTokenRefreshProcess()
        } catch (ex: Exception) {
            // notify that there is an exception
            exceptionManager.notifyExceptionOccurred(ex)

            // if refresh fails, attempt to reconnect the user
            executeReconnectProcess()
        }

        // The flag is cleared by the caller once listeners have heard the result.
        return session
    }

    /**
     * Attempts to reconnect the user for the provided session
     * @return A new session instance
     */
    private fun executeReconnectProcess(): Session? {
        // Each failure here is reported and turned into null: a missing session, a null enrollment
        // token, or a null reconnect result.
        return try {
            // Attempt to reconnect to the session user.
            // demand the session is available
            val existingSession = sessionStore.fetchSession() ?: throw Exception("Session does not exist")

            // fetch the authentication token using the enrollment service
            val authToken =
                authenticationProvider.fetchEnrollmentTokenBlocking()
                    ?: throw Exception("Unable to retrieve an auth token to reconnect to the previous user")

            // attempt to reconnect
            registrationRepo.reconnectUserBlocking(
                authToken,
                existingSession.orgId,
                existingSession.userId,
                existingSession.deviceId
            ) ?: throw Exception("Unable to reconnect to the provided existing user")
        } catch (ex: Exception) {
            // notify that there is an exception
            exceptionManager.notifyExceptionOccurred(ex)

            // return a failed response
            null
        }
    }

    /**
     * Attempts to refresh the token associated with the current session
     * @return A new session instance
     */
    private fun executeTokenRefreshProcess(): Session {
        // be sure we have data to refresh first
        sessionStore.fetchSession() ?: throw Exception("There is no session in the session store")

        // return the response from the token refresh repository
        return refreshSession()
    }

    /**
     * Fetches the current session details from the storage manager
     * @return A refresh session details instance
     */
    private fun fetchSessionDetails(): TokenRefreshListener.SessionDetails {
        // fetch session
        val session = sessionStore.fetchSession()

        // if we have a session, create the session details object
        return if (session != null) TokenRefreshListener.SessionDetails(
            session.mobileToken,
            session.refreshToken
        ) else {
            // return default instance
            TokenRefreshListener.SessionDetails("", "")
        }
    }

    /**
     * Attempts to refresh the current session using the token refresh repository
     * @return a new session instance
     */
    private fun refreshSession(): Session {
        // attempt to refresh the session
        return tokenRefreshRepo.refreshSession() ?: throw Exception("Refresh returned null response")
    }

    /**
     * Reports details about the refresh being triggered using the logger
     * @param trigger The cause for the refresh
     * @param url The optional web address associated with the cause
     * @param errorCode The optional web error associated with the cause
     */
    private fun reportRefreshTrigger(
        trigger: TokenRefreshManager.TokenRefreshTrigger,
        url: String?,
        errorCode: Int?
    ) =
        // log in the background
        scope.launch {
            // This runs in its own coroutine and is not awaited, so the log may come after the
            // refresh starts. A logging failure is recorded but never affects the refresh.
            try {
                // prepare map
                val map = mutableMapOf<String, String>()

                // push url data
                if (url != null) {
                    // A key is added only when its value is present. When there is no url and no
                    // errorCode, the event is logged with an empty map.
                    map["trigger_url"] = url
                }

                // push code data
                if (errorCode != null) {
                    map["trigger_code"] = errorCode.toString()
                }

                // report
                logger?.logEvent(trigger.event, trigger.message, details = map)
            } catch (ex: Exception) {
                // report
                logger?.logException("Token Refresh Trigger Logging Exception", ex)
            }
        }

    override fun onTokenRefreshComplete(session: Session) {
        // prepare the session tokens for the event
        val sessionTokens = TokenRefreshListener.SessionDetails(session.mobileToken, session.refreshToken)
        // Taken now: listeners run later on scope, when another refresh may have replaced it.
        val originalTokens = originalSessionDetails

        // notify
        notify {
            // This needs originalSessionDetails, which only onTokenRefreshStart sets. Calling this
            // first fails on the uninitialized lateinit property.
            it.onTokenRefreshComplete(originalTokens, sessionTokens)
        }
    }

    override fun onTokenRefreshFailed(ex: Exception) {
        // notify
        notify {
            it.onTokenRefreshFailed(ex)
        }
    }

    /**
     * Takes a snapshot of the tokens before the refresh so listeners can compare old and new. With
     * no stored session, both tokens are empty strings.
     */
    override fun onTokenRefreshStart() {
        // capture user's interim details
        originalSessionDetails = fetchSessionDetails()

        // notify
        notify {
            // Listeners hear this on the caller's thread while the lock is held, before the
            // background refresh is launched.
            it.onTokenRefreshStart(originalSessionDetails)
        }
    }

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("refreshToken")
    override fun refreshToken(
        trigger: TokenRefreshManager.TokenRefreshTrigger,
        url: String?,
        errorCode: Int?
    ) = synchronized(this) {
        // if not updating
        if (isNotUpdating) {
            // start
            isUpdating = true

            // shutdown driving engine
            shutdownDrivingEngine()

            // notify
            onTokenRefreshStart()

            // perform the tasks
            scope.launch {
                try {
                    // try to refresh the user's session
                    val refreshedSession: Session? = attemptTokenRefresh(trigger, url, errorCode)

                    // did it refresh?
                    if (refreshedSession != null) {
                        // notify
                        onTokenRefreshComplete(refreshedSession)
                    } else {
                        // notify
                        onTokenRefreshFailed(Exception("Unable to refresh / reconnect the user's session"))
                    }
                } finally {
                    // end process
                    isUpdating = false
                }
            }
            // Both branches yield Unit, so the expression body never returns the launched Job.
            Unit
        } else Unit
    }

    /**
     * Performs a driving engine shutdown. If driving is running, this will stop it.
     */
    internal fun shutdownDrivingEngine() {
        // This runs on the caller's thread inside the lock, so driving stops before any token or
        // network work begins.
        drivingEngine.shutdown()
    }
}
