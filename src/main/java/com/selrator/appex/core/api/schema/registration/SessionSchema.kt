package com.selrator.appex.core.api.schema.registration

import pk.b_2
import pk.c_2

/**
 * Moshi model of a session response.
 * @property status status code of the response.
 * @property sessionData [SessionDataSchema] built from received entities.
 * @property message message string provided by the API service.
 * @constructor Initializes SessionSchema.
 */
@c_2(generateAdapter = true)
public class SessionSchema(
        @b_2(name = "status")
        public val status: Int,
        @b_2(name = "data")
        public val sessionData: SessionDataSchema?,
        @b_2(name = "message")
        public val message: String?) {
    /**
     * A null message prints as the text null, e.g. {status: 401, data: null, message: null}.
     */
    public override fun toString(): String = "{status: $status, data: $sessionData, message: " + "" + message + "}"
}
