/*
 * Declares the requests behind registration: fetching an enrollment token by org and user ids or
 * by client id and secret, enrolling a device with that token, reconnecting a user from an
 * existing token, unenrolling and data-sale opt-out. Token fetch and reconnect also come in
 * blocking forms, and every method declares AcquireException as its failure.
 */
package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.ArityException

interface RegistrationRepository {

    /**
     * @throws AcquireException
     */
    @Throws(AcquireException::class)
    suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest): Boolean

    /**
     * @throws AcquireException
     */
    @Throws(AcquireException::class)
    suspend fun fetchEnrollmentToken(orgId: String, userId: String): String

    /**
     * @throws AcquireException
     */
    @Throws(AcquireException::class)
    fun fetchEnrollmentTokenBlocking(clientId: String, clientSecret: String): String

    /**
     * @throws AcquireException
     */
    @Throws(AcquireException::class)
    suspend fun enrollDevice(enrollmentToken: String): Session

    /**
     * @throws AcquireException
     */
    @Throws(AcquireException::class)
    suspend fun reconnectUser(
        existingToken: String,
        orgId: String,
        userId: String,
        reconnectId: String,
    ): Session?

    /**
     * @throws AcquireException
     */
    @Throws(AcquireException::class)
    suspend fun reconnectUser(
        existingToken: String,
    ): Session?

    /**
     * @throws AcquireException
     */
    @Throws(AcquireException::class)
    fun reconnectUserBlocking(
        token: String,
        orgId: String,
        userId: String,
        deviceId: String,
    ): Session

    /**
     * @throws AcquireException
     */
    @Throws(AcquireException::class)
    suspend fun unenrollDevice(session: Session): Boolean

    /**
     * Nested, so callers refer to it as RegistrationRepository.AcquireException, as
     * AuthenticationProvider does.
     */
    class AcquireException(message: String, e: Throwable) : ArityException(message, e) {
        /**
         * Without a cause, a new empty Throwable is used, so the cause is never null but holds no
         * original stack.
         */
        constructor(message: String) : this(message = message, e = Throwable())
    }
}
