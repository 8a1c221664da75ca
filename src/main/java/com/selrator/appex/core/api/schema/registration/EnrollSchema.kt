package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Enrollment schema that holds the
 * requirement for enrolling a user
 *
 * @property userId Identifier associated with the user
 * @property orgId Identifier associated with the organization
 * @property deviceId Identifier associated with the device
 */
@JsonClass(generateAdapter = true)
class EnrollSchema(
    /**
     * @property userId Identifier associated with the user
     */
    @Json(name = "user_id") val userId: String? = null,
    /**
     * @property orgId Identifier associated with the organization
     */
    @Json(name = "org_id") val orgId: String? = null,
    /**
     * @property deviceId Identifier associated with the device
     */
    @Json(name = "device_id") val deviceId: String? = null)
