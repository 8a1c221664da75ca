package com.selrator.appex.core.api.schema.registration

import pk.b_2
import pk.c_2

/**
 * Moshi model of the user data in an unenroll response.
 * @property userId ID of the user.
 * @property isEnrolled Status indicating if user is enrolled or not.
 * @constructor Initializes SessionUnenrollData.
 */
@c_2(generateAdapter = true)
public class SessionUnenrollData(@b_2(name="userId") public val userId: String, @b_2(name =
    "userEnrolled") public val isEnrolled: Boolean) {
    /**
     * Labels isEnrolled with its JSON key, e.g. {userId: u1, userEnrolled: true}.
     */
    public override fun toString(): String = "{userId: $userId, userEnrolled: $isEnrolled}"
}
