package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * Moshi model of a session response.
 * @property status status code of the response.
 * @property sessionData [SessionDataSchema] built from received entities.
 * @property message message string provided by the API service.
 * @constructor Initializes SessionSchema.
 */
@JsonClass(generateAdapter = true)
public class SessionSchema(
        @Json(name = "status")
        public val status: Int,
        @Json(name = "data")
        public val sessionData: SessionDataSchema?,
        @Json(name = "message")
        public val message: String?) {
    /**
     * A null message prints as the text null, e.g. {status: 401, data: null, message: null}.
     */
    public override fun toString(): String = "{status: $status, data: $sessionData, message: " + "" + message + "}"
}
