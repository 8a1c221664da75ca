package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds data for the token after enrollment
 *
 * @property accessToken Token data to authenticate the call
 * @property tokenType Type of token used to authenticate the call
 * @property expiresIn Expiry of the token
 * @property scope Scope of the token
 */
@JsonClass(generateAdapter = true)
@Suppress("MemberVisibilityCanBePrivate")
class EnrollmentTokenSchema(
    /**
     * @property accessToken Token data to authenticate the call
     */
    @Json(name = "access_token") val accessToken: String,
    /**
     * @property tokenType Type of token used to authenticate the call
     */
    @Json(name = "token_type") val tokenType: String,
    /**
     * @property expiresIn Expiry of the token
     */
    @Json(name = "expires_in") val expiresIn: String,
    /**
     * @property scope Scope of the token
     */
    @Json(name = "scope") val scope: String) {
    /**
     * Custom toString for [EnrollmentTokenSchema]
     */
    override fun toString(): String {
        // Replaces the default class-name output with all four field values in constructor order.
        // expiresIn is a String, so it prints exactly as received.
        return "{accessToken: $accessToken, tokenType: $tokenType, expiresIn: $expiresIn," +
                " scope: $scope}"
    }
}
