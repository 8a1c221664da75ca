package com.selrator.appex.core.api.schema.registration

import pk.b_2
import pk.c_2

/**
 * Moshi model of a session refresh response.
 * @property status status code of the response.
 * @property keys [SessionRefreshTokensSchema] built from received mobileToken and refreshToken.
 * @constructor Initializes SessionRefreshSchema.
 */
@c_2(generateAdapter = true)
public class SessionRefreshSchema(
        @b_2(name = "status")
        public val status: Int,
        @b_2(name = "data")
        public val keys: SessionRefreshTokensSchema)
