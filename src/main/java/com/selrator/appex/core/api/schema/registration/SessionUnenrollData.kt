package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * Moshi model of the user data in an unenroll response.
 * @property userId ID of the user.
 * @property isEnrolled Status indicating if user is enrolled or not.
 * @constructor Initializes SessionUnenrollData.
 */
@JsonClass(generateAdapter = true)
public class SessionUnenrollData(@Json(name="userId") public val userId: String, @Json(name =
    "userEnrolled") public val isEnrolled: Boolean) {
    /**
     * Labels isEnrolled with its JSON key, e.g. {userId: u1, userEnrolled: true}.
     */
    public override fun toString(): String = "{userId: $userId, userEnrolled: $isEnrolled}"
}
