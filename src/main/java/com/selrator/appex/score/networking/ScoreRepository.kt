package com.selrator.appex.score.networking

import com.selrator.appex.core.api.exception.ArityException
import com.selrator.appex.core.api.score.Score

/**
 * A functional repository for acquiring a user's [Score].
 *
 */
interface ScoreRepository {
    /**
     * Query a user's [ScoreSchema] from the network to assemble and return a complete [Score].
     *
     * This class may throw if there is an exception thrown while attempting to retrieve the user's
     * [Session] or if there is an issue parsing a [ScoreSchema] from the network response.
     *
     * returns a valid [Score], or null if one could not be found.
     * throws [ScoreException]
     */
    suspend fun queryScore(): Score?
    suspend fun querySimpleScore(): Score?

    /**
     * Exception which may be thrown when a score could not be queried or converted.
     */
    class ScoreException(message: String, cause: Throwable = Throwable()): ArityException(message, cause)
}
