/*
 * Registers a user with the authentication provider and reports the result to a listener. It also
 * handles data-sale opt-out, full opt-out, token refresh and token-listener registration.
 * Registration reuses a session already in sessionStore or authenticates and stores the new one.
 * sessionStore is the shared state: it holds the session and the ad id that the opt-out paths read
 * and clear. Most work runs in coroutines on the injected scope, so callbacks arrive later from
 * that scope. Exceptions are reported to exceptionManager rather than thrown to callers.
 */
package com.selrator.appex.registration

import com.selrator.appex.registration.ArityRegistration.RegistrationListener
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.networking.ClientAuthOkHttp
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * configurationProvider is nullable; when it is null, both feature checks below treat their
 * feature as enabled.
 */
class ArityRegistrationImpl(
    private val authenticationProvider: AuthenticationProvider,
    internal val sessionStore: SessionStore,
    private val sessionTokenRefreshRepository: SessionTokenRefreshRepository,
    private val tokenRefreshManager: TokenRefreshManager,
    internal val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val clientAuthOkHttp: ClientAuthOkHttp,
    private val configurationProvider: ConfigurationProvider?
) : ArityRegistration {

    override fun clearCache() {
        this.clientAuthOkHttp.clearCache()
    }

    override fun dataSaleOptOut(
        onFailure: (Exception) -> Unit,
        onSuccess: () -> Unit
    ) {
        // The flag check comes before any store access; when the feature is disabled, onFailure
        // runs synchronously and nothing is reported to exceptionManager.
        if (isDataSaleOptOutModuleEnabled()) {
            try {
                // A missing session throws here; the catch below reports it and passes it to
                // onFailure.
                val session = sessionStore.fetchSession()
                    ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
                val adId = sessionStore.fetchAdId()
                // With no stored ad id there is nothing to opt out of, so this counts as an
                // immediate success.
                if (adId != null) {
                    // The ad id is forgotten only after onSuccess returns; if onSuccess throws,
                    // the private overload's catch calls onFailure and the ad id stays stored.
                    dataSaleOptOut(adId, session, onFailure) {
                        onSuccess()
                        sessionStore.forgetAdId()
                    }
                } else {
                    onSuccess()
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
                onFailure(e)
            }
        } else {
            onFailure(Exception("DataSaleOptOut feature has been disabled"))
        }
    }

    /**
     * Without a stored session, onComplete runs at once inside the coroutine and nothing is
     * unenrolled or cleared.
     */
    override fun optOut(onComplete: () -> Unit) {
        scope.launch {
            sessionStore.fetchSession()?.let { session ->
                executeOptOut(session, onComplete)
            } ?: onComplete()
        }
    }

    override fun refreshSession() {
        scope.launch {
            try {
                // Refresh failures are only reported; callers get no callback either way.
                tokenRefreshManager.refreshToken(TokenRefreshManager.TokenRefreshTrigger.WEB)
            } catch (ex: Exception) {
                exceptionManager.notifyExceptionOccurred(ex)
            }
        }
    }

    override fun register(listener: RegistrationListener) {
        scope.launch {
            // The disabled case fails the listener directly without notifying exceptionManager.
            if (!isAuthenticationModuleEnabled()) {
                listener.onFailedRegistration(
                    ArityInitializationFailure(
                        "Authentication feature has been disabled"
                    )
                )
                return@launch
            }

            var session: Session? = null
            try {
                // A stored session is reused without contacting the provider; otherwise the
                // no-argument authenticate runs and stores its result.
                session = sessionStore.fetchSession() ?: authenticateUser()
            } catch (e: Exception) {
                // A null exception message becomes an empty failure message.
                listener.onFailedRegistration(ArityInitializationFailure(e.message ?: ""))
                return@launch
            }

            // A separate try makes an exception thrown by the listener get reported, instead of
            // turning into a second failure callback.
            try {
                if (session != null) {
                    listener.onSuccessfulRegistration(session)
                } else {
                    listener.onFailedRegistration(
                        ArityInitializationFailure(
                            "Unable to establish a session with Corvalen, please try again."
                        )
                    )
                }
            } catch (ex: Exception) {
                exceptionManager.notifyExceptionOccurred(ex)
            }
        }
    }

    /**
     * Exceptions from the manager are swallowed after being reported; the same applies when
     * unregistering.
     */
    override fun registerSessionTokenListener(sessionTokenListener: TokenRefreshListener) {
        try {
            tokenRefreshManager.registerListener(sessionTokenListener)
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
        }
    }

    override fun unregisterSessionTokenListener(sessionTokenListener: TokenRefreshListener) {
        try {
            tokenRefreshManager.unregisterListener(sessionTokenListener)
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
        }
    }

    override fun register(
        orgId: String,
        userId: String,
        deviceId: String,
        listener: RegistrationListener
    ) {
        scope.launch {
            // Any stored session blocks registration for an explicit user; the userId comparison
            // only picks which message is sent.
            sessionStore.fetchSession()?.let {
                if (userId == it.userId) {
                    listener.onFailedRegistration(
                        ArityInitializationFailure(
                            "Unable to start the Corvalen SDK because an existing user session has already been established. Since the user session matches the user provided, call initialize() instead of initialize(ArityUser)."
                        )
                    )
                } else {
                    listener.onFailedRegistration(
                        ArityInitializationFailure(
                            "Unable to start the Corvalen SDK because an existing user session has already been established. Since the current session is for a different user, you'll need to call logOut or optOut and try again."
                        )
                    )
                }
                return@launch
            }

            var session: Session? = null
            try {
                // No session exists at this point, and a successful authenticate stores the new
                // one.
                session = authenticateUser(orgId, userId, deviceId)
            } catch (e: Exception) {
                listener.onFailedRegistration(ArityInitializationFailure(e.message ?: ""))
                return@launch
            }

            try {
                if (session != null) {
                    listener.onSuccessfulRegistration(session)
                } else {
                    listener.onFailedRegistration(
                        ArityInitializationFailure(
                            "Unable to establish a session with Corvalen, please try again."
                        )
                    )
                }
            } catch (ex: Exception) {
                exceptionManager.notifyExceptionOccurred(ex)
            }
        }
    }

    private fun dataSaleOptOut(
        adId: String,
        session: Session,
        onFailure: (Exception) -> Unit,
        onSuccess: () -> Unit
    ) {
        // The request is built before launching, from the session's org and user ids plus the
        // stored ad id.
        val request = DataSaleOptOutRequest.Builder()
            .orgId(session.orgId)
            .userId(session.userId)
            .adId(adId)
            .build()
        scope.launch {
            try {
                val result = authenticationProvider.dataSaleOptOut(session, request)
                // A false result becomes a generic failure and, unlike a thrown exception, is not
                // reported to exceptionManager.
                if (result) {
                    onSuccess()
                } else {
                    onFailure(Exception("DataSaleOptOut request was not accepted"))
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
                onFailure(e)
            }
        }
    }

    /**
     * The order is unenroll, then clear all data, then completion. Because unenrollFromSession
     * calls onComplete even after a failure, local data is cleared even if the server call fails.
     */
    private fun executeOptOut(session: Session, completion: () -> Unit) {
        unenrollFromSession(session) {
            sessionStore.clearAllData()
            notifyCompletionOfOptOut {
                completion()
            }
        }
    }

    /**
     * run yields the fetched flag; if the provider chain yields null, the elvis operator makes the
     * feature count as enabled.
     */
    private fun isAuthenticationModuleEnabled() = configurationProvider?.run {
        fetch(Configuration.Authentication.ENABLED)
    } ?: true

    private fun isDataSaleOptOutModuleEnabled() = configurationProvider?.run {
        fetch(Configuration.DataSaleOptOut.ENABLED)
    } ?: true

    /**
     * The completion runs in its own coroutine, so an exception from the caller's callback is
     * reported instead of propagating.
     */
    private fun notifyCompletionOfOptOut(completion: suspend () -> Unit) {
        scope.launch {
            try {
                completion()
            } catch (ex: Exception) {
                exceptionManager.notifyExceptionOccurred(ex)
            }
        }
    }

    private fun unenrollFromSession(
        session: Session,
        onComplete: () -> Unit
    ) {
        scope.launch {
            try {
                // An unenroll failure is reported but does not stop onComplete on the next line.
                authenticationProvider.unenroll(session)
            } catch (ex: Exception) {
                exceptionManager.notifyExceptionOccurred(ex)
            }
            onComplete()
        }

    }

    /**
     * Any provider or store failure is rethrown as AcquireException, with the org, user and device
     * ids in the message; a null result is returned as-is and not stored.
     */
    private suspend fun authenticateUser(
        orgId: String,
        userId: String,
        deviceId: String
    ): Session? = try {
        authenticationProvider.authenticate(orgId, userId, deviceId)?.also {
            sessionStore.storeSession(it)
        }
    } catch (e: Exception) {
        throw RegistrationRepository.AcquireException(
            "Authentication Failed: Org- $orgId; User- $userId; Device- $deviceId",
            e
        )
    }

    /**
     * This is the same wrapping for the no-argument authenticate, but with a fixed message.
     */
    private suspend fun authenticateUser(): Session? = try {
        authenticationProvider.authenticate()?.also {
            sessionStore.storeSession(it)
        }
    } catch (e: Exception) {
        throw RegistrationRepository.AcquireException("Authentication Failed", e)
    }
}
