package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This holds the device id
 *
 * @property deviceId Identifier associated with the device
 */
@JsonClass(generateAdapter = true)
class DeviceIdSchema(
    /**
     * @property deviceId Identifier associated with the device
     */
    @Json(name = "deviceId") val deviceId: String)
