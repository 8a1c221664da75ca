package com.selrator.appex.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.SessionTokenRefreshException
import com.selrator.appex.core.api.registration.TokenRefreshListener

interface ArityRegistration {
    /**
     * Register the application user to the Arity backend.
     *
     * @param listener [RegistrationListener]
     */
    fun register(listener: RegistrationListener)

    /**
     * Register the application user to the Arity backend using the provided credentials.
     *
     * @param listener [RegistrationListener]
     */
    fun register(
        orgId: String,
        userId: String,
        deviceId: String,
        listener: RegistrationListener
    )

    /**
     * This takes the core TokenRefreshListener, not the nested SessionTokenListener declared
     * below.
     */
    fun registerSessionTokenListener(sessionTokenListener: TokenRefreshListener)
    fun unregisterSessionTokenListener(sessionTokenListener: TokenRefreshListener)

    /**
     * Forces an attempt to refresh the session token.
     */
    fun refreshSession()

    fun clearCache()

    fun optOut(onOptOutCompleted: () -> Unit)

    /**
     * Failure is reported through onFailure as an Exception, not thrown.
     */
    fun dataSaleOptOut(
        failure: (Exception) -> Unit,
        success: () -> Unit
    )

    /**
     * Notified of the outcome of a registration
     */
    interface RegistrationListener {
        fun onSuccessfulRegistration(session: Session)

        fun onFailedRegistration(exception: ArityInitializationFailure)
    }

    /**
     * No method of this interface takes or returns this type. Token refresh listeners are
     * registered as TokenRefreshListener.
     */
    interface SessionTokenListener {
        fun onSessionTokenRefreshed(session: Session)
        fun onSessionRefreshFailed(e: SessionTokenRefreshException)
    }
}
