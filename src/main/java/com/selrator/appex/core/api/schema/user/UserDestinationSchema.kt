package com.selrator.appex.core.api.schema.user

import pk.CallbackDefaults
import pk.JsonClass

/**
 * Both corners are required, and both are read by the same UserLocationSchema adapter.
 */
@JsonClass(generateAdapter = true)
class UserDestinationSchema(
    @CallbackDefaults(name = "northeast")
    val northeast: UserLocationSchema,
    @CallbackDefaults(name = "southwest")
    val southwest: UserLocationSchema
)
