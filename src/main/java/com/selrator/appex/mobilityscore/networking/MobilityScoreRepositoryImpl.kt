package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.mobilityscore.networking.convert.ConversionException
import com.selrator.appex.mobilityscore.networking.convert.MobilityScoreConverter
import com.selrator.appex.mobilityscore.networking.endpoint.MobilityScoreEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

class MobilityScoreRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val endpoint: MobilityScoreEndpoint,
    private val exceptionManager: ExceptionManager,
    private val converter: MobilityScoreConverter,
    private val configurationProvider: ConfigurationProvider
) : MobilityScoreRepository {

    /**
     * Tag passed to the shared error-message builders so their messages name this repository.
     */
    private val mobilityScoreTag = "MobilityScoreRepositoryImpl"

    /**
     * Throws a [MobilityScoreRepository.MobilityScoreException] for an http response whose body is empty
     */
    private fun handleErrorEmptyBody(): Exception {
        // Always throws. The Exception return type lets call sites write "throw
        // handleErrorEmptyBody()", so the elvis branch has type Nothing.
        throw MobilityScoreRepository.MobilityScoreException(
            httpErrorEmptyBody(mobilityScoreTag)
        )
    }

    /**
     * This will handle any response that is a [ArityResponse.ErrorNoBody] by throwing an exception
     * with the message built by the generic [httpErrorEmptyBody] method
     */
    private fun handleErrorNoBody(): Exception {
        // Reached only for bodiless responses whose code is not 204, because 204 means no score
        // rather than an error.
        throw MobilityScoreRepository.MobilityScoreException(
            httpErrorEmptyBody(mobilityScoreTag)
        )
    }

    /**
     * This will handle any error that gets returned from the back end. It builds a bad request
     * message from the response code and message and throws it
     */
    private fun handleErrorNotOk(code: Int, message: String?): Exception {
        // Always throws, so the ErrorNotOk branch never yields a value.
        throw MobilityScoreRepository.MobilityScoreException(
            httpErrorBadRequest(
                code,
                message,
                mobilityScoreTag
            )
        )
    }


    /**
     * Returns the score for one day, or null when the service answers 204. A stored session is
     * required, and without one this throws before any network call.
     */
    override suspend fun queryMobilityScore(day: Long): DailyDriverPulse? {
        try {
            // attempt to find the current session stored in the SessionStore
            val session = sessionStore.fetchSession()
                ?: throw MobilityScoreRepository.MobilityScoreException(
                    "Unable to request a session refresh as there is not currently a session " +
                            "stored on this device. Please reinitialize AritySDK."
                )

            // query the service for the mobility score
            val dayString = converter.toDayString(day)

            // The endpoint address is fetched from configuration on every call rather than held
            // here.
            return when (val response = networking.call(
                endpoint.queryMobilityScore(
                    configurationProvider.fetch(Configuration.MobilityScore.ENDPOINT),
                    session.orgId,
                    session.userId,
                    dayString
                )
            )) {
                is ArityResponse.Success -> {
                    // A Success with a null body is treated as an error, not as an absent score.
                    response.data?.let {
                        converter.convertSchemaToMobilityScore(it)
                    } ?: throw handleErrorEmptyBody()
                }
                is ArityResponse.ErrorNoBody -> {
                    //A code of 204 carries no content, so there is no score to return
                    if (response.code != 204) {
                        throw handleErrorNoBody()
                    }
                    // Only a 204 gets here, and null tells the caller there is no score for that
                    // day.
                    null
                }
                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(
                        response.code,
                        response.message
                    )
                }
            }
        } catch (e: ConversionException) {
            // Only conversion failures are reported to the exception manager and wrapped. A
            // MobilityScoreException thrown inside the try is not a ConversionException, so it
            // passes through untouched.
            exceptionManager.notifyExceptionOccurred(e)
            throw MobilityScoreRepository.MobilityScoreException(e.message, e)
        }
    }

    /**
     * Same flow as the single-day query, over startDay to endDay. Both bounds go through the same
     * day conversion before the request.
     */
    override suspend fun queryMobilityScore(startDay: Long, endDay: Long): DailyDriverPulse? {
        try {
            // attempt to find the current session stored in the SessionStore
            val session = sessionStore.fetchSession()
                ?: throw MobilityScoreRepository.MobilityScoreException(
                    "Unable to request a session refresh as there is not currently a session " +
                            "stored on this device. Please reinitialize AritySDK."
                )

            // query the service for the mobility score
            val startDayString = converter.toDayString(startDay)
            val endDayString = converter.toDayString(endDay)

            return when (val response = networking.call(
                endpoint.queryMobilityScore(
                    configurationProvider.fetch(Configuration.MobilityScore.ENDPOINT),
                    session.orgId,
                    session.userId,
                    startDayString,
                    endDayString
                )
            )) {
                is ArityResponse.Success -> {
                    response.data?.let {
                        converter.convertSchemaToMobilityScore(it)
                    } ?: throw handleErrorEmptyBody()
                }
                is ArityResponse.ErrorNoBody -> {
                    //A code of 204 carries no content, so there is no score to return
                    if (response.code != 204) {
                        throw handleErrorNoBody()
                    }
                    null
                }
                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(
                        response.code,
                        response.message
                    )
                }
            }
        } catch (e: ConversionException) {
            exceptionManager.notifyExceptionOccurred(e)
            throw MobilityScoreRepository.MobilityScoreException(e.message, e)
        }
    }

    /**
     * The trip id is sent as given, with no day conversion. A missing session here raises a plain
     * Exception rather than MobilityScoreException, so callers must catch Exception to handle that
     * case.
     */
    override suspend fun queryMobilityScore(tripId: String): DailyDriverPulse? {
        try {
            // attempt to find the current session stored in the SessionStore
            val session = sessionStore.fetchSession()
                ?: throw Exception(
                    "Unable to request a session refresh as there is not currently a session " +
                            "stored on this device. Please reinitialize AritySDK."
                )

            // query the service for the mobility score
            return when (val response = networking.call(
                endpoint.queryMobilityScoreForTrip(
                    configurationProvider.fetch(Configuration.MobilityScore.ENDPOINT),
                    session.orgId,
                    session.userId,
                    tripId
                )
            )) {
                is ArityResponse.Success -> {
                    response.data?.let {
                        converter.convertSchemaToMobilityScore(it)
                    } ?: throw handleErrorEmptyBody()
                }
                is ArityResponse.ErrorNoBody -> {
                    //A code of 204 carries no content, so there is no score to return
                    if (response.code != 204) {
                        throw handleErrorNoBody()
                    }
                    null
                }
                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(
                        response.code,
                        response.message
                    )
                }
            }
        } catch (e: ConversionException) {
            exceptionManager.notifyExceptionOccurred(e)
            throw MobilityScoreRepository.MobilityScoreException(e.message, e)
        }
    }
}
