/*
 * Refreshes the stored session's tokens over the network. refreshSession reads the current session
 * from SessionStore and sends its refresh token, org id, user id and device id to the configured
 * enrollment endpoint. On a successful response, updateSession writes the returned keys back
 * through SessionStore. Every other outcome yields null.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.schema.registration.DeviceIdSchema
import com.selrator.appex.core.api.schema.registration.SessionRefreshSchema
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.endpoint.TokenRefreshEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

internal class SessionTokenRefreshRepositoryImpl(
    private val endpoint: TokenRefreshEndpoint,
    private val networking: Networking,
    private val sessionStore: SessionStore,
    private val configurationProvider: ConfigurationProvider
) : SessionTokenRefreshRepository {

    // Only the mobile token and refresh token of the stored session are replaced
    private fun updateSession(
        originalSession: Session,
        sessionRefreshSchema: SessionRefreshSchema?
    ) = sessionRefreshSchema?.let {
        // The result is whatever the store returns. A null schema yields null without touching the
        // store.
        sessionStore.refreshSession(
            oldSession = originalSession,
            mobileToken = sessionRefreshSchema.keys.mobileToken,
            refreshToken = sessionRefreshSchema.keys.refreshToken
        )
    }

    override fun refreshSession(): Session? {
        val originalSession = sessionStore.fetchSession()
        // A missing session or a blank refresh token skips the network call and falls through to
        // the final null.
        if (originalSession != null && !originalSession.refreshToken.isBlank()) {
            // The enrollment endpoint is read from configuration on each call rather than held in
            // this class.
            val response = networking.execute(
                endpoint.refreshSession(
                    endpoint = configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT),
                    refreshToken = originalSession.refreshToken,
                    orgId = originalSession.orgId,
                    userId = originalSession.userId,
                    requestBody = DeviceIdSchema(originalSession.deviceId)
                )
            )
            // Only Success returns here, and a Success with null data still ends as null. For any
            // other response, the else value is discarded and the final return null is reached.
            when (response) {
                is ArityResponse.Success -> return updateSession(originalSession, response.data)
                else -> null
            }
        }
        return null
    }
}
