package com.selrator.appex.core.api.registration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every callback has an empty default body, so implementers override only the events they need.
 */
interface TokenRefreshListener {

    /**
     * Token pair passed to listeners; onTokenRefreshComplete receives both the old and new pair.
     */
    @Serializable
    @Parcelize
    data class SessionDetails(
        val token: String,
        val refreshToken: String
    ) : Parcelable

    @Serializable
    @Parcelize
    data class UserDetails(
        val userId: String,
        val deviceId: String,
        val orgId: String
    ) : Parcelable

    /**
     * Callback before session token is about to be refreshed.
     */
    fun onTokenRefreshStart(sessionDetails: SessionDetails) {}

    /**
     * Callback after token refresh is complete
     */
    fun onTokenRefreshComplete(oldSessionDetails: SessionDetails, newSessionDetails: SessionDetails) {}

    /**
     * Callback after token refresh has failed
     */
    fun onTokenRefreshFailed(e: Exception) {}
}
