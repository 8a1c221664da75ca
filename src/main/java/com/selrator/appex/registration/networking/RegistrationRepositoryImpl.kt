/*
 * Talks to the registration and token servers: it gets an enrollment access token from client
 * credentials, enrolls or unenrolls a device, reconnects a user session and sends a data-sale
 * opt-out. Each method reads its endpoint from ConfigurationProvider and builds a call through
 * RegistrationEndpoint or ReconnectEndpoint. It runs that call with Networking, using call in
 * suspend methods and execute in the non-suspending ones, then maps the ArityResponse subtype to a
 * result or an exception. Reconnects pass the server's new tokens to SessionStore.refreshSession,
 * and the one-argument reconnectUser first reads the stored session to fill in the ids.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.exception.constants.httpSuccessParseBodyFailed
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.schema.registration.EnrollSchema
import com.selrator.appex.core.api.schema.registration.ReconnectRequestSchema
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.core.networking.data.AuthToken
import com.selrator.appex.registration.networking.convert.SessionConverter
import com.selrator.appex.registration.networking.endpoint.ReconnectEndpoint
import com.selrator.appex.registration.networking.endpoint.RegistrationEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import okhttp3.FormBody
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps no mutable state of its own. Session state lives in sessionStore, and every other
 * dependency is only read or called.
 */
class RegistrationRepositoryImpl(
    private val networking: Networking,
    private val sessionStore: SessionStore,
    private val registrationEndpoint: RegistrationEndpoint,
    private val reconnectEndpoint: ReconnectEndpoint,
    private val converter: SessionConverter,
    private val configurationProvider: ConfigurationProvider,
) : RegistrationRepository {

    /**
     * These tags are passed to the shared error-message builders so a thrown message names the
     * operation that failed.
     */
    private val enrollDeviceTag = "Enroll Device"
    private val dataSaleOptOutTag = "Data Sale Opt Out"

    /**
     * Returns the Session converted from the response body. Every failure except cancellation
     * reaches the caller as AcquireException carrying the inner message, including the exceptions
     * thrown inside this try.
     */
    override suspend fun enrollDevice(
        mobileToken: String,
    ): Session {
        try {
            val authToken = AuthToken.BearerToken(mobileToken)
            val content = EnrollSchema()
            val call = registrationEndpoint.enrollDevice(
                endpoint = configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT),
                bearerToken = authToken.toString(),
                content = content,
            )

            // A Success whose body is null, or whose conversion yields null, becomes a
            // parse-failure error. ErrorNotOk carries its status code and message. Any other
            // subtype is reported as an empty-body error.
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    val session = response.data?.let(converter::toSession)
                        ?: throw Exception(httpSuccessParseBodyFailed(tag = enrollDeviceTag))
                    return session
                }
                is ArityResponse.ErrorNotOk -> {
                    throw Exception(
                        httpErrorBadRequest(
                            tag = enrollDeviceTag,
                            statusCode = response.code,
                            message = response.message.toString()
                        )
                    )
                }
                else -> {
                    // Throw exception for unknown response.
                    throw Exception(httpErrorEmptyBody(tag = enrollDeviceTag))
                }
            }
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so it must be rethrown before the
            // general catch. Otherwise coroutine cancellation would be wrapped as an
            // AcquireException.
            throw e
        } catch (e: Exception) {
            throw RegistrationRepository.AcquireException(e.message.toString(), e)
        }
    }

    /**
     * There is no try/catch here, so exceptions from building or running the call propagate
     * unwrapped. Although the return type is nullable, each path either returns refreshSession's
     * non-null result or throws.
     */
    override suspend fun reconnectUser(mobileToken: String, orgId: String, userId: String, deviceId: String): Session? {
        val requestContent = ReconnectRequestSchema(
            deviceId = deviceId
        )

        // Reconnect requests go to the same configured enrollment endpoint as enroll and unenroll.
        val endpoint = configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT)

        val call = reconnectEndpoint.reconnectSession(
            endpoint = endpoint,
            bearerToken = AuthToken.BearerToken(token = mobileToken).toString(),
            orgId = orgId,
            userId = userId,
            request = requestContent,
        )

        when (val response = networking.call(call)) {
            is ArityResponse.Success -> {
                // The ids come from the arguments and the token fields are left as empty strings.
                // The tokens from the response are handed to refreshSession separately, and its
                // result is what gets returned.
                val session = Session(
                    userId = userId,
                    deviceId = deviceId,
                    orgId = orgId,
                    mobileToken = "",
                    refreshToken = ""
                )
                // If the inner data is missing, the server-reported status goes into the message.
                // A null body, or refreshSession returning null, falls through to the throw below.
                response.data?.let { data ->
                    val responseData = data.data ?: throw RegistrationRepository.AcquireException(
                        "Reconnect failed: ${data.status} exception occurred"
                    )
                    sessionStore.refreshSession(session, responseData.mobileToken, responseData.refreshToken)
                        ?.let { return it }
                }
                throw RegistrationRepository.AcquireException("Reconnect response is null")
            }
            else -> throw RegistrationRepository.AcquireException(
                "Unable to reconnect to the requested user session: ${response.code} - ${response.message}"
            )
        }
    }

    /**
     * Non-suspending twin of reconnectUser that uses networking.execute. It is stricter: any
     * Success code other than 201 is rejected.
     */
    override fun reconnectUserBlocking(token: String, orgId: String, userId: String, deviceId: String): Session {
        val requestContent = ReconnectRequestSchema(
            deviceId = deviceId
        )

        val endpoint = configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT)

        val call = reconnectEndpoint.reconnectSession(
            endpoint = endpoint,
            bearerToken = AuthToken.BearerToken(token = token).toString(),
            orgId = orgId,
            userId = userId,
            request = requestContent,
        )

        when (val response = networking.execute(call)) {
            is ArityResponse.Success -> {
                val session = Session(
                    userId =  userId,
                    deviceId = deviceId,
                    orgId =  orgId,
                    mobileToken = "", refreshToken = ""
                )
                // The code check sits inside this let, so a Success with a null body skips it and
                // reports "Reconnect response is null". A 200 with tokens present fails with
                // "Reconnect failed: 200 code received from server".
                response.data?.let { data ->
                    val responseData = data.data
                    // Only HTTP 201 (Created) is accepted as a successful reconnect
                    if (response.code != 201) {
                        throw RegistrationRepository.AcquireException("Reconnect failed: ${response.code} code received from server")
                    }
                    // Checked after the status code, so a non-201 response with empty data reports
                    // the code, not the status.
                    if (responseData == null) {
                        throw RegistrationRepository.AcquireException(
                            "Reconnect failed: ${data.status} exception occurred"
                        )
                    }
                    sessionStore.refreshSession(session, responseData.mobileToken, responseData.refreshToken)
                        ?.let { return it }
                }
                // Same fall-through as the suspend variant: reached when the body is null or
                // refreshSession returned null.
                throw RegistrationRepository.AcquireException("Reconnect response is null")
            }
            else -> throw RegistrationRepository.AcquireException(
                "Unable to reconnect to the requested user session: ${response.code} - ${response.message}"
            )
        }

    }

    /**
     * Returns null without any network call when no session is stored. Otherwise it reuses the
     * stored orgId, userId and deviceId with the new token.
     */
    override suspend fun reconnectUser(mobileToken: String): Session? {
        return sessionStore.fetchSession()?.let { session ->
            reconnectUser(
                mobileToken = mobileToken,
                orgId = session.orgId,
                userId = session.userId,
                deviceId = session.deviceId
            )
        }
    }

    /**
     * Authenticates with the session's own mobileToken. Any non-Success response returns false
     * rather than throwing. Only exceptions raised while building or running the call become
     * AcquireException.
     */
    override suspend fun unenrollDevice(session: Session): Boolean {
        try {
            val authToken = AuthToken.BearerToken(session.mobileToken)
            val call = registrationEndpoint.unenrollDevice(
                configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT),
                authToken.toString(),
                session.orgId,
                session.userId
            )

            // The response value is not bound, because only its subtype matters here.
            when (networking.call(call)) {
                is ArityResponse.Success -> {
                    return true
                }
                else -> {
                    return false
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw RegistrationRepository.AcquireException(e.message.toString(), e)
        }
    }

    override suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest): Boolean {
        val accessToken = AuthToken.BearerToken(session.mobileToken)

        // Uses its own configuration key, not the enrollment endpoint.
        val endpoint = configurationProvider.fetch(Configuration.DataSaleOptOut.ENDPOINT)

        val call = registrationEndpoint.dataSaleOptOut(
            endpoint = endpoint,
            bearerToken = accessToken.toString(),
            request = request
        )

        // Unlike enrollDevice, these errors are thrown as plain Exception without an
        // AcquireException wrapper, since this method has no try/catch.
        when (val response = networking.call(call)) {
            is ArityResponse.Success -> {
                return true
            }

            is ArityResponse.ErrorNotOk -> {
                throw Exception(
                    httpErrorBadRequest(
                        tag = dataSaleOptOutTag,
                        statusCode = response.code,
                        message = response.message.toString()
                    )
                )
            }

            else -> {
                // Throw exception for unknown response.
                throw Exception(httpErrorEmptyBody(tag = dataSaleOptOutTag))
            }
        }

    }

    /**
     * Sends a client-credentials form whose four fields come from the companion constants, with
     * scope set to enrollment. FormBody URL-encodes the secret. A null body or null accessToken
     * throws AcquireException, as does any non-Success response, with its code and message.
     */
    override suspend fun fetchEnrollmentToken(
        clientId: String,
        clientSecret: String,
    ): String {
        val formData = FormBody.Builder()
            .add(PROPERTY_GRANT_TYPE, DEFAULT_GRANT_TYPE)
            .add(PROPERTY_SCOPE, DEFAULT_SCOPE)
            .add(PROPERTY_CLIENT_ID, clientId)
            .add(PROPERTY_CLIENT_SECRET, clientSecret)
            .build()

        val call = registrationEndpoint.fetchEnrollmentToken(
            endpoint = configurationProvider.fetch(Configuration.Authentication.TOKEN_ENDPOINT),
            requestBody = formData
        )

        val response = networking.call(call)

        when (response) {
            is ArityResponse.Success -> {
                return response.data?.accessToken ?: throw RegistrationRepository.AcquireException("Access Token is empty")
            }
            else -> throw RegistrationRepository.AcquireException(
                "Enrollment Token HTTP Error: ${response.code} - ${response.message}"
            )
        }
    }

    /**
     * Non-suspending copy of fetchEnrollmentToken that differs only in using networking.execute,
     * so a change to the form or error mapping must be made in both.
     */
    override fun fetchEnrollmentTokenBlocking(clientId: String, clientSecret: String): String {
        val formData = FormBody.Builder()
            .add(PROPERTY_GRANT_TYPE, DEFAULT_GRANT_TYPE)
            .add(PROPERTY_SCOPE, DEFAULT_SCOPE)
            .add(PROPERTY_CLIENT_ID, clientId)
            .add(PROPERTY_CLIENT_SECRET, clientSecret)
            .build()

        val call = registrationEndpoint.fetchEnrollmentToken(
            endpoint = configurationProvider.fetch(Configuration.Authentication.TOKEN_ENDPOINT),
            requestBody = formData
        )

        val response = networking.execute(call)

        when (response) {
            is ArityResponse.Success -> {
                return response.data?.accessToken ?: throw RegistrationRepository.AcquireException("Access Token is empty")
            }
            else -> throw RegistrationRepository.AcquireException(
                "Enrollment Token HTTP Error: ${response.code} - ${response.message}"
            )
        }
    }

    /**
     * The form field names and the fixed grant type and scope shared by both token-fetch methods.
     */
    companion object {
        private const val DEFAULT_GRANT_TYPE = "client_credentials"
        private const val DEFAULT_SCOPE = "enrollment"
        private const val PROPERTY_GRANT_TYPE = "grant_type"
        private const val PROPERTY_SCOPE = "scope"
        private const val PROPERTY_CLIENT_ID = "client_id"
        private const val PROPERTY_CLIENT_SECRET = "client_secret"
    }
}
