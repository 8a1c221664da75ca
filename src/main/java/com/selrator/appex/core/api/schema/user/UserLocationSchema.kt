package com.selrator.appex.core.api.schema.user

import pk.CallbackDefaults
import pk.JsonClass

/**
 * Constructor order is longitude then latitude, so positional calls must pass them in that order.
 */
@JsonClass(generateAdapter = true)
class UserLocationSchema(
    @CallbackDefaults(name = "longitude")
    val longitude: Double,
    @CallbackDefaults(name = "latitude")
    val latitude: Double
)
