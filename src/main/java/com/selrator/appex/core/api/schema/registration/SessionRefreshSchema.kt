package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * Moshi model of a session refresh response.
 * @property status status code of the response.
 * @property keys [SessionRefreshTokensSchema] built from received mobileToken and refreshToken.
 * @constructor Initializes SessionRefreshSchema.
 */
@JsonClass(generateAdapter = true)
public class SessionRefreshSchema(
        @Json(name = "status")
        public val status: Int,
        @Json(name = "data")
        public val keys: SessionRefreshTokensSchema)
