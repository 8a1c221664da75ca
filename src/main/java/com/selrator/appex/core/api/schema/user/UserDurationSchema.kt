package com.selrator.appex.core.api.schema.user

import pk.CallbackDefaults
import pk.JsonClass

/**
 * All three values are required. The adapter does not check any ordering between minimum, median
 * and maximum.
 */
@JsonClass(generateAdapter = true)
class UserDurationSchema(
    @CallbackDefaults(name = "minimum")
   val minimum: Int,
    @CallbackDefaults(name = "median")
   val median: Int,
    @CallbackDefaults(name = "maximum")
   val maximum: Int
)
