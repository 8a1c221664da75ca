/*
 * Fetches fuel efficiency scores for a day or for a trip and turns the server response into domain
 * objects. Each query first reads the stored session for the org and user ids, then builds a call
 * from the configured endpoint base, runs it through networking, and maps the response. A
 * successful body goes through the converter, a 204 with no body yields null, and every other
 * failure becomes a FuelEfficiencyException. A ConversionException raised inside a query is
 * reported to the exception manager before it is rethrown as a FuelEfficiencyException.
 */
package com.selrator.appex.fuel.networking

import com.selrator.appex.fuel.networking.FuelEfficiencyRepository.FuelEfficiencyException
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.fuel.networking.convert.ConversionException
import com.selrator.appex.fuel.networking.convert.FuelEfficiencyConverter
import com.selrator.appex.fuel.networking.endpoint.FuelEfficiencyEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import java.net.HttpURLConnection

internal class FuelEfficiencyRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val fuelEfficiencyEndpoint: FuelEfficiencyEndpoint,
    private val exceptionManager: ExceptionManager,
    private val converter: FuelEfficiencyConverter,
    private val configurationProvider: ConfigurationProvider
) : FuelEfficiencyRepository {
    /**
     * Passed to the shared HTTP error message builders so their messages name this class.
     */
    private val fuelEfficiencyTag = "FuelEfficiencyRepositoryImpl"

    /**
     * Returns rather than throws, so call sites write throw handleErrorEmptyBody(). It is used
     * when a success response has no data or when the converter returns null.
     */
    private fun handleErrorEmptyBody(): Exception {
        return FuelEfficiencyException(
            httpErrorEmptyBody(fuelEfficiencyTag)
        )
    }

    /**
     * Builds the same empty-body message as handleErrorEmptyBody, but is used only for bodyless
     * responses whose code is not 204.
     */
    private fun handleErrorNoBody(): Exception {
        return FuelEfficiencyException(
            httpErrorEmptyBody(fuelEfficiencyTag)
        )
    }

    /**
     * Carries the server's status code and message into the exception text.
     */
    private fun handleErrorNotOk(code: Int, message: String?): Exception {
        return FuelEfficiencyException(
            httpErrorBadRequest(code, message, fuelEfficiencyTag)
        )
    }
    override suspend fun queryFuelEfficiencyInfo(timestamp: Long): FuelEfficiencyScoreInfo? {
        try {
            // A missing session stops the query before any network work and escapes directly,
            // since only ConversionException is caught below.
            val session = sessionStore.fetchSession() ?: throw FuelEfficiencyException(
                "Unable to request a session refresh as there is not currently a session " +
                    "stored on this device. Please reinitialize AritySDK."
            )
            // The endpoint takes a day string rather than a raw timestamp. A ConversionException
            // thrown here is caught below like one from the body conversion.
            val date = converter.toDayString(timestamp)

            // The base URL comes from configuration on every call, so a configuration change takes
            // effect on the next query.
            val call = fuelEfficiencyEndpoint.queryFuelEfficiency(
                configurationProvider.fetch(
                    Configuration.FuelEfficiency.ENDPOINT
                ),
                session.orgId,
                session.userId,
                date
            )

            val response = networking.call(call)

            // The when is the return value, so each branch either produces a result or throws.
            return when (response) {
                is ArityResponse.Success -> {
                    val fuelEfficiencySchema = response.data
                    if (fuelEfficiencySchema != null) {
                        // A null from the converter counts as an empty body, so callers get null
                        // only from the 204 branch.
                        converter.convertToFuelEfficiencyScoreInfo(
                            fuelEfficiencySchema
                        )
                            ?: throw handleErrorEmptyBody()
                    } else {
                        throw handleErrorEmptyBody()
                    }
                }
                is ArityResponse.ErrorNoBody -> {
                    // in cases when server returns 204 NO CONTENT http code, we should return null object
                    if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
                        // A 204 means there is no score for that day, which callers see as null,
                        // not as an error.
                        null
                    } else {
                        throw handleErrorNoBody()
                    }
                }
                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(response.code, response.message)
                }
            }
        } catch (ce: ConversionException) {
            // Reported before rethrowing; the original exception is kept as the cause.
            exceptionManager.notifyExceptionOccurred(ce)
            throw FuelEfficiencyException(ce.message, ce)
        }
    }

    /**
     * Follows the same session, call and response mapping as the day query, but passes tripId
     * through unchanged, with no date conversion.
     */
    override suspend fun queryFuelEfficiencyInfoForTrip(tripId: String): FuelEfficiencyScoreDetail? {
        try {
            val session = sessionStore.fetchSession() ?: throw FuelEfficiencyException(
                "Unable to request a session refresh as there is not currently a session " +
                    "stored on this device. Please reinitialize AritySDK."
            )

            val call = fuelEfficiencyEndpoint.queryFuelEfficiencyForTrip(
                configurationProvider.fetch(
                    Configuration.FuelEfficiency.ENDPOINT
                ),
                session.orgId,
                session.userId,
                tripId
            )
            val response = networking.call(call)
            return when (response) {
                is ArityResponse.Success -> {
                    val fuelEfficiencySchema = response.data
                    return if (fuelEfficiencySchema != null) {
                        // As in the day query, a null result from the converter is turned into the
                        // empty-body error.
                        converter.convertToFuelEfficiencyScoreDetail(fuelEfficiencySchema)
                            ?: throw handleErrorEmptyBody()
                    } else {
                        throw handleErrorEmptyBody()
                    }
                }
                is ArityResponse.ErrorNoBody -> {
                    // in cases when server returns 204 NO CONTENT http code, we should return null object
                    if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
                        // A 204 means the trip has no score, so the caller gets null.
                        null
                    } else {
                        throw handleErrorNoBody()
                    }
                }
                is ArityResponse.ErrorNotOk -> {
                    throw handleErrorNotOk(response.code, response.message)
                }
            }
        } catch (ce: ConversionException) {
            exceptionManager.notifyExceptionOccurred(ce)
            // Reported first; the new exception carries only the conversion message.
            throw FuelEfficiencyRepository.FuelEfficiencyException(ce.message)
        }
    }
}
