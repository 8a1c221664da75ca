/*
 * Holds three required integer values from JSON (minimum, median and maximum); nothing checks how
 * they are ordered relative to each other.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class UserDurationSchema(
    @Json(name = "minimum")
   val minimum: Int,
    @Json(name = "median")
   val median: Int,
    @Json(name = "maximum")
   val maximum: Int
)
