package com.selrator.appex.core.api.schema.registration

import pk.b_2
import pk.c_2

/**
 * Moshi model of the tokens received on a session refresh.
 * @property mobileToken key obtained from server to access data on behalf of the user.
 * @property refreshToken key obtained from server to renew expired mobileToken.
 * @constructor Initializes SessionRefreshTokensSchema.
 */
@c_2(generateAdapter = true)
public class SessionRefreshTokensSchema(
    @b_2(name = "mobileToken")
    public val mobileToken: String,
    @b_2(name = "refreshToken")
    public val refreshToken: String)
