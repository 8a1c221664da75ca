/*
 * Declares how sessions are obtained and ended: authenticating with or without ids, fetching
 * enrollment tokens, unenrolling and data-sale opt-out, plus success and failure callbacks; a
 * SessionStore and RegistrationRepository are passed in through the provide methods.
 */
package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.data.SessionStore

interface AuthenticationProvider {

    @Throws(RegistrationRepository.AcquireException::class)
    suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest): Boolean

    suspend fun authenticate(): Session?

    suspend fun authenticate(id: String, orgId: String, deviceId: String): Session?

    fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String)

    fun onAuthenticationFailed(e: Exception)

    suspend fun fetchEnrollmentToken(): String?

    @Throws(RegistrationRepository.AcquireException::class)
    fun fetchEnrollmentTokenBlocking(): String?

    /**
     * @throws RegistrationRepository.AcquireException
     */
    @Throws(RegistrationRepository.AcquireException::class)
    suspend fun unenroll(session: Session): Boolean

    fun provideSessionStore(sessionStore: SessionStore)

    fun provideRegistrationRepository(registrationRepository: RegistrationRepository)
}
