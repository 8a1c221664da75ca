/*
 * Builds Authorization header values, one subclass per scheme, each pairing the scheme word with
 * its credential.
 */
package com.selrator.appex.core.networking.data

private const val AUTH_TOKEN_TYPE_BEARER = "Bearer"
private const val AUTH_TOKEN_TYPE_BASIC = "Basic"

sealed class AuthToken(private val type: String, private val value: String) {
    class BasicToken(value: String) :
        AuthToken(AUTH_TOKEN_TYPE_BASIC, value)

    class BearerToken(token: String) :
        AuthToken(AUTH_TOKEN_TYPE_BEARER, token)

    /**
     * Joins the two parts with one space, so BearerToken("abc") gives "Bearer abc".
     */
    override fun toString() = "$type $value"
}
