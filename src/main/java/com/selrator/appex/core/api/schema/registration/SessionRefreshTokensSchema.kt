package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * Moshi model of the tokens received on a session refresh.
 * @property mobileToken key obtained from server to access data on behalf of the user.
 * @property refreshToken key obtained from server to renew expired mobileToken.
 * @constructor Initializes SessionRefreshTokensSchema.
 */
@JsonClass(generateAdapter = true)
public class SessionRefreshTokensSchema(
    @Json(name = "mobileToken")
    public val mobileToken: String,
    @Json(name = "refreshToken")
    public val refreshToken: String)
