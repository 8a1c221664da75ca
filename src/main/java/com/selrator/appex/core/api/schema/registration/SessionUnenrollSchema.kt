package com.selrator.appex.core.api.schema.registration

import pk.b_2
import pk.c_2

/**
 * Moshi model of an unenroll response.
 * @property status status code of the response.
 * @property sessionData [SessionUnenrollData] built from received userId and user enrollment status.
 * @property message message string provided by the API service.
 * @constructor Initializes SessionUnenrollSchema.
 */
@c_2(generateAdapter = true)
public class SessionUnenrollSchema(
        @b_2(name = "status")
        public val status: Int,
        @b_2(name = "data")
        public val sessionData: SessionUnenrollData?,
        @b_2(name = "message")
        public val message: String?
) {
    /**
     * message is concatenated, so null prints as null; data uses SessionUnenrollData's own format,
     * e.g. {status: 200, data: {userId: u1, userEnrolled: false}, message: null}.
     */
    public override fun toString(): String = "{status: $status, data: $sessionData, message: " + "" + message + "}"
}
