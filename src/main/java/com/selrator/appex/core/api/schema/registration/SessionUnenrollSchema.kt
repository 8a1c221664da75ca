package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * Moshi model of an unenroll response.
 * @property status status code of the response.
 * @property sessionData [SessionUnenrollData] built from received userId and user enrollment status.
 * @property message message string provided by the API service.
 * @constructor Initializes SessionUnenrollSchema.
 */
@JsonClass(generateAdapter = true)
public class SessionUnenrollSchema(
        @Json(name = "status")
        public val status: Int,
        @Json(name = "data")
        public val sessionData: SessionUnenrollData?,
        @Json(name = "message")
        public val message: String?
) {
    /**
     * message is concatenated, so null prints as null; data uses SessionUnenrollData's own format,
     * e.g. {status: 200, data: {userId: u1, userEnrolled: false}, message: null}.
     */
    public override fun toString(): String = "{status: $status, data: $sessionData, message: " + "" + message + "}"
}
