/*
 * Runs user commute operations over the network. Each operation reads the stored session, fetches
 * the commutes endpoint URL from configuration, and builds a call through UserEndpoint with the
 * session's org and user ids. It then runs that call through Networking. Query requests and
 * responses pass through UserConverter, while saving wraps the raw commute string in a request
 * schema. Error responses become UserException, and a ConversionException that reaches an outer
 * catch is reported to ExceptionManager before being wrapped.
 */
package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveRequestSchema
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.user.networking.convert.ConversionException
import com.selrator.appex.intel.user.networking.convert.UserConverter
import com.selrator.appex.intel.user.networking.endpoint.UserEndpoint
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

class UserRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val userEndpoint: UserEndpoint,
    private val converter: UserConverter,
    private val exceptionManager: ExceptionManager,
    private val logger: ArityLogging?,
    private val configurationProvider: ConfigurationProvider
) : UserRepository {

    /**
     * Label passed into httpErrorEmptyBody and httpErrorBadRequest when building error messages.
     */
    private val userTag = "user"

    @Throws(UserRepository.UserException::class)
    override suspend fun queryUserBehavior(request: CommuteRequest): UserCommutes {
        try {
            // Without a session there are no org or user ids to address the call with, so this
            // fails before any network work.
            val session = sessionStore.fetchSession() ?: throw (
                UserRepository.UserException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
                )
            // All three operations use this same commutes endpoint key.
            val url = configurationProvider.fetch(Configuration.Commutes.ENDPOINT)
            // If converter.convert(request) throws ConversionException, the outer catch handles
            // it: it reports to exceptionManager and then wraps the exception.
            val call = userEndpoint.queryUserBehavior(
                orgId = session.orgId,
                userId = session.userId,
                request = converter.convert(request),
                endpoint = url
            )

            // A Success with a null body and an ErrorNoBody response end with the same empty-body
            // message.
            when (val resp = networking.call(call)) {
                is ArityResponse.Success -> {
                    try {
                        // The inner catch handles a response body that fails conversion: it logs
                        // the failure and rethrows as UserException, so that failure never reaches
                        // the outer catch or exceptionManager. The empty-body UserException is not
                        // a ConversionException and passes straight out.
                        return resp.data?.let { converter.convert(it) } ?: throw UserRepository.UserException(
                            httpErrorEmptyBody(userTag)
                        )
                    } catch (e: ConversionException) {
                        logger?.logException("Query User Behavior failed", e)
                        throw UserRepository.UserException(e.message)
                    }
                }
                is ArityResponse.ErrorNoBody -> throw (
                    UserRepository.UserException(
                        httpErrorEmptyBody(userTag)
                    )
                    )
                is ArityResponse.ErrorNotOk -> throw (
                    UserRepository.UserException(
                        httpErrorBadRequest(resp.code, resp.message, userTag)
                    )
                    )
            }
        } catch (e: ConversionException) {
            // A UserException thrown above is not caught here; only a ConversionException escaping
            // the inner handling, such as from request conversion, reaches this point.
            exceptionManager.notifyExceptionOccurred(e)
            throw UserRepository.UserException(e)
        }
    }

    /**
     * Follows the same steps as queryUserBehavior, differing only in the endpoint method called.
     */
    @Throws(UserRepository.UserException::class)
    override suspend fun queryPredictiveMobility(request: CommuteRequest): UserCommutes {
        try {
            val session = sessionStore.fetchSession() ?: throw (
                UserRepository.UserException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
                )
            val url = configurationProvider.fetch(Configuration.Commutes.ENDPOINT)
            val call = userEndpoint.queryPredictiveMobility(
                orgId = session.orgId,
                userId = session.userId,
                request = converter.convert(request),
                endpoint = url
            )

            when (val resp = networking.call(call)) {
                is ArityResponse.Success -> {
                    try {
                        return resp.data?.let { converter.convert(it) } ?: throw UserRepository.UserException(
                            httpErrorEmptyBody(userTag)
                        )
                    } catch (e: ConversionException) {
                        logger?.logException("Query User Behavior failed", e)
                        throw UserRepository.UserException(e.message)
                    }
                }
                is ArityResponse.ErrorNoBody -> throw (
                    UserRepository.UserException(
                        httpErrorEmptyBody(userTag)
                    )
                    )
                is ArityResponse.ErrorNotOk -> throw (
                    UserRepository.UserException(
                        httpErrorBadRequest(resp.code, resp.message, userTag)
                    )
                    )
            }
        } catch (e: ConversionException) {
            exceptionManager.notifyExceptionOccurred(e)
            throw UserRepository.UserException(e)
        }
    }

    /**
     * Sends the commute string unconverted inside UserBehaviorSaveRequestSchema and returns the
     * server-assigned commuteId rather than a converted model.
     */
    @Throws(UserRepository.UserException::class)
    override suspend fun saveUserCommute(commute: String): String {
        try {
            val session = sessionStore.fetchSession() ?: throw (
                UserRepository.UserException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
                )
            val url = configurationProvider.fetch(Configuration.Commutes.ENDPOINT)
            val call = userEndpoint.saveCommute(
                orgId = session.orgId,
                userId = session.userId,
                request = UserBehaviorSaveRequestSchema(commute),
                endpoint = url
            )
            // Only Success is handled specially. Any other response, including one without a body,
            // is reported through httpErrorBadRequest with its code and message.
            when (
                val resp = networking.call(call)
            ) {
                is ArityResponse.Success -> {
                    // A missing body and missing nested data fail with two distinct messages, so
                    // the two cases can be told apart.
                    val respData = resp.data ?: throw UserRepository.UserException("Response is null")
                    // Yields "Response Data Missing" when data is null or when data is present but
                    // commuteId is null.
                    return respData.data?.commuteId ?: throw UserRepository.UserException("Response Data Missing")
                }
                else -> throw (
                    UserRepository.UserException(
                        httpErrorBadRequest(resp.code, resp.message, userTag)
                    )
                    )
            }
        } catch (e: ConversionException) {
            // No converter call appears in this method, so this catch serves only a
            // ConversionException raised by the other calls in the try block.
            exceptionManager.notifyExceptionOccurred(e)
            throw UserRepository.UserException(e)
        }
    }
}
