/*
 * Authenticates through an inner Authenticator built from the repository and session store passed
 * in through the two provide methods. Both authenticate overloads hand the subclass's token fetch
 * and its success and failure hooks to executeAuthentication, which returns a Session or null. The
 * Authenticator is created lazily on first use and keeps the field values it sees then. So both
 * provide calls must come before the first authenticate, dataSaleOptOut or unenroll call, and
 * later provide calls never reach it.
 */
package com.selrator.appex.provider

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import org.koin.core.component.KoinComponent
import kotlin.coroutines.cancellation.CancellationException

abstract class ArityAuthenticationProvider : AuthenticationProvider {
    var registrationRepository: RegistrationRepository? = null
        private set
    var sessionStore: SessionStore? = null
        private set

    private val authenticator: Authenticator by lazy {
        Authenticator(
            sessionStore,
            registrationRepository
        )
    }

    final override suspend fun authenticate() = authenticator.executeAuthentication(
        ::fetchEnrollmentToken,
        ::onAuthenticationSucceeded,
        ::onAuthenticationFailed
    )

    final override suspend fun authenticate(clientId: String, clientSecret: String, orgId: String) = authenticator.executeAuthentication(
        clientId,
        clientSecret,
        orgId,
        ::fetchEnrollmentToken,
        ::onAuthenticationSucceeded,
        ::onAuthenticationFailed
    )

    final override fun provideRegistrationRepository(registrationRepository: RegistrationRepository) {
        this.registrationRepository = registrationRepository
    }

    final override fun provideSessionStore(sessionStore: SessionStore) {
        this.sessionStore = sessionStore
    }

    @Throws(RegistrationRepository.AcquireException::class)
    final override suspend fun dataSaleOptOut(
        session: Session,
        request: DataSaleOptOutRequest
    ): Boolean {
        return authenticator.dataSaleOptOut(session, request)
    }

    @Throws(RegistrationRepository.AcquireException::class)
    final override suspend fun unenroll(session: Session): Boolean {
        return authenticator.unenroll(session)
    }

    class Authenticator(
        private val sessionStore: SessionStore?,
        private val registrationRepository: RegistrationRepository?
    ) : KoinComponent {
        suspend fun executeAuthentication(
            fetchToken: suspend () -> String?,
            onSucceeded: (String, String, String) -> Unit,
            onFailed: (Exception) -> Unit
        ): Session? {
            return try {
                // If either dependency is missing, this overload throws inside the try, so the
                // caller sees onFailed and a null result rather than an exception.
                if (sessionStore == null || registrationRepository == null) {
                    throw Exception("Missing dependency: sessionStore: $sessionStore, registrationRepository: $registrationRepository")
                }

                // A stored session wins. A token is fetched and a device enrolled only when no
                // session is stored. A null token leaves session null, which leads to the
                // exception below.
                val session = sessionStore.fetchSession()
                    ?: fetchToken()?.let {
                        registrationRepository.enrollDevice(it)
                    }

                session?.let {
                    onSucceeded(it.userId, it.orgId, it.deviceId)
                    it
                } ?: throw Exception("Unable to find or create a session, please verify your client id and secret and then try again")
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                // Any other exception goes to onFailed and yields null. This includes one thrown
                // by onSucceeded, since that call sits inside the try.
                onFailed(exception)
                null
            }
        }

        suspend fun executeAuthentication(
            clientId: String,
            clientSecret: String,
            orgId: String,
            fetchToken: suspend () -> String?,
            onSucceeded: (String, String, String) -> Unit,
            onFailed: (Exception) -> Unit
        ): Session? {
            return try {
                // Unlike the first overload, this one never looks up a stored session. It always
                // fetches a token and reconnects with the given credentials. A null repository
                // gives a null session, so onFailed is called rather than an error being thrown.
                val session = fetchToken()?.let {
                    registrationRepository?.reconnectUser(it, clientId, clientSecret, orgId)
                }

                session?.let {
                    onSucceeded(it.userId, it.orgId, it.deviceId)
                    it
                } ?: throw Exception("Unable to create a session, please verify the validity of your client id, secret, org id, user id, and device id and then try again")
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                onFailed(exception)
                null
            }
        }

        @Throws(RegistrationRepository.AcquireException::class)
        suspend fun dataSaleOptOut(
            session: Session,
            request: DataSaleOptOutRequest
        ): Boolean {
            // With no repository, this returns false instead of throwing.
            return registrationRepository?.dataSaleOptOut(session, request) ?: false
        }

        @Throws(RegistrationRepository.AcquireException::class)
        suspend fun unenroll(session: Session): Boolean {
            // The same fallback applies here: a missing repository yields false.
            return registrationRepository?.unenrollDevice(session) ?: false
        }
    }
}
