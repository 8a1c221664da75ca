/*
 * Declares suspend operations that query a user's commutes or save one, each reporting failure
 * only through the nested UserException.
 */
package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

interface UserRepository {
    @Throws(UserException::class)
    suspend fun queryUserBehavior(request: CommuteRequest): UserCommutes

    @Throws(UserException::class)
    suspend fun queryPredictiveMobility(request: CommuteRequest): UserCommutes

    @Throws(UserException::class)
    suspend fun saveUserCommute(commute: String): String

    class UserException : Exception {
        constructor(message: String?) : super(message)
        /**
         * Copies only the message, so the wrapped exception is not kept as the cause and its stack
         * trace is lost.
         */
        constructor(ex: Exception) : super(ex.message)
    }
}
