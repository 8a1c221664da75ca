package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds the session data: identifiers, tokens and the user's enrollment status
 *
 * @property userId Identifier associated with the user
 * @property deviceId Identifier associated with the device
 * @property orgId Identifier associated with the organization
 * @property groupId Identifier associated with the group
 * @property mobileToken Token data to authenticate the call
 * @property refreshToken Refresh token
 * @property modelName Model name of the device
 * @property isEnrolled Boolean holding user enrollment status
 */
@JsonClass(generateAdapter = true)
class SessionDataSchema(
    /**
     * @property orgId Identifier associated with the organization
     */
    @Json(name = "orgId") val orgId: String,
    /**
     * @property userId Identifier associated with the user
     */
    @Json(name = "userId") val userId: String,
    /**
     * @property deviceId Identifier associated with the device
     */
    @Json(name = "deviceId") val deviceId: String,
    /**
     * @property groupId Identifier associated with the group
     */
    @Json(
        name = "groupId") val groupId: String,
    /**
     * @property modelName Model name of the device
     */
    @Json(name = "modelName") val modelName: String,
    /**
     * @property mobileToken Token data to authenticate the call
     */
    @Json(name = "mobileToken") val mobileToken: String,
    /**
     * @property refreshToken Refresh token
     */
    @Json(name = "refreshToken") val refreshToken: String,
    /**
     * @property isEnrolled Boolean holding user enrollment status
     */
    @Json(name = "userEnrolled") val isEnrolled: Boolean) {
    /**
     * Custom to string for [SessionDataSchema]
     */
    override fun toString(): String {
        // The field order differs from the constructor: userId comes first, and groupId and
        // modelName follow the tokens. isEnrolled prints under its JSON name, userEnrolled. Values
        // are interpolated without quotes or escaping, so the output is meant for reading, not for
        // parsing as JSON.
        return "{userId: $userId, deviceId: $deviceId, orgId: $orgId," +
                " mobileToken: $mobileToken, refreshToken: $refreshToken, " +
                "groupId: $groupId, modelName: $modelName, userEnrolled: $isEnrolled}"
    }
}
