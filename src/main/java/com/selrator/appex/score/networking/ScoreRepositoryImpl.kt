package com.selrator.appex.score.networking

import com.selrator.appex.score.networking.ScoreRepository.ScoreException
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.score.networking.convert.ConversionException
import com.selrator.appex.score.networking.convert.ScoreConverter
import com.selrator.appex.score.networking.endpoint.ScoreEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

/**
 * Default implementation of class which wraps some request to query the score for a user if it
 * exists.
 *
 * @param sessionStore An in memory or disk based storage for user sessions.
 * @param networking A class for directly making network calls and mapping to [ArityResponse].
 * @param scoreEndpoint Interface for calling the api that gives us our current user score.
 * @param converter Object for assembling a [Score] object.
 * @param configurationProvider A utility for fetching configuration values.
 */
internal class ScoreRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val scoreEndpoint: ScoreEndpoint,
    private val converter: ScoreConverter,
    private val configurationProvider: ConfigurationProvider,
) : ScoreRepository {

    /**
     * This tag is passed to the error-message builders so that failures from queryScore can be
     * told apart from those of querySimpleScore.
     */
    private val scoreTag = "Score"
    /**
     * This tag labels errors raised by querySimpleScore.
     */
    private val simpleScoreTag = "SimpleScore"

    /**
     * Query a user's [ScoreSchema] from the network to assemble and return a complete [Score].
     *
     * This class may throw if there is an exception thrown while attempting to retrieve the user's
     * [Session] or if there is an issue parsing a [ScoreSchema] from the network response.
     *
     * @return a valid [Score], or throws [ScoreException], or null if one could not be found.
     * @throws [ScoreException]
     */
    override suspend fun queryScore(): Score? {
        // fetch the user's current session, as we need it for calling the API
        val session = sessionStore.fetchSession()
            ?: throw ScoreException(
                "Unable to request a session refresh as there is not currently a session stored" +
                        " on this device. Please reinitialize AritySDK."
            )

        // prepare the call to query the score for the current org and user
        val call = scoreEndpoint.queryScore(
            endpoint = configurationProvider.fetch(Configuration.Scoring.SCORE_ENDPOINT),
            orgId = session.orgId,
            userId = session.userId,
        )

        // make the call and map the expected result
        return when (val response = networking.call(call)) {
            is ArityResponse.Success -> {
                // Only ConversionException is caught here, from toScore or from the empty-body
                // case. Any other exception from the converter propagates unwrapped.
                try {
                    // A successful response with no body is treated as a failure, not as "no
                    // score". It is raised as a ConversionException so the catch below wraps it
                    // the same way as a conversion error.
                    response.data
                        ?.let(converter::toScore)
                        ?: throw ConversionException(
                            // response was successful but came without a body
                            httpErrorEmptyBody(scoreTag)
                        )
                }
                catch(e: ConversionException) {
                    // The original exception is kept as the cause, so the converter's failure
                    // stays visible under the ScoreException.
                    throw ScoreException(e.message, e)
                }
            }
            is ArityResponse.ErrorNoBody
            -> throw ScoreException(
                httpErrorEmptyBody(scoreTag)
            )
            is ArityResponse.ErrorNotOk
            -> when (response.code) {
                // A 404 is the only response turned into null, which matches the documented "not
                // found" result. Every other non-OK code throws a ScoreException that carries the
                // code and the server message.
                404 -> null
                else
                -> throw ScoreException(
                    httpErrorBadRequest(
                        statusCode = response.code,
                        message = response.message,
                        tag = scoreTag
                    )
                )
            }
        }

    }

    /**
     * Query a user's [ScoreSchema] from the network to assemble and return a complete [Score].
     *
     * This class may throw if there is an exception thrown while attempting to retrieve the user's
     * [Session] or if there is an issue parsing a [ScoreSchema] from the network response.
     *
     * @return a valid [Score], or throws [ScoreException], or null if one could not be found.
     * @throws [ScoreException]
     */
    override suspend fun querySimpleScore(): Score? {
        // fetch the user's current session, as we need it for calling the API
        val session = sessionStore.fetchSession()
            ?: throw ScoreException(
                "Unable to request a session refresh as there is not currently a session stored" +
                        " on this device. Please reinitialize AritySDK."
            )

        // prepare the call to query the score for the current org and user
        val call = scoreEndpoint.querySimpleScore(
            endpoint = configurationProvider.fetch(Configuration.Scoring.SCORE_ENDPOINT),
            orgId = session.orgId,
            userId = session.userId,
        )

        // make the call and map the expected result
        return when (val response = networking.call(call)) {
            is ArityResponse.Success -> {
                // Only ConversionException is wrapped; anything else from the converter propagates
                // unchanged.
                try {
                    // A successful but empty response is an error here too, reported under
                    // simpleScoreTag.
                    response.data
                        ?.let(converter::toScore)
                        ?: throw ConversionException(
                            // response was successful but came without a body
                            httpErrorEmptyBody(simpleScoreTag)
                        )
                }
                catch(e: ConversionException) {
                    // Conversion failures are rethrown as ScoreException with the original
                    // exception as the cause.
                    throw ScoreException(e.message, e)
                }
            }
            is ArityResponse.ErrorNoBody
            -> throw ScoreException(
                httpErrorEmptyBody(simpleScoreTag)
            )
            is ArityResponse.ErrorNotOk
            -> when (response.code) {
                // This has the same rule as queryScore: only a 404 yields null, and every other
                // non-OK code throws.
                404 -> null
                else
                -> throw ScoreException(
                    httpErrorBadRequest(
                        statusCode = response.code,
                        message = response.message,
                        tag = simpleScoreTag
                    )
                )
            }
        }

    }

}
