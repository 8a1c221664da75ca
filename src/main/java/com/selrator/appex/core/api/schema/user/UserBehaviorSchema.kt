/*
 * Pairs an integer status with a required non-null data object; a missing or null key makes
 * parsing fail.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class UserBehaviorSchema(
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: UserBehaviorSchemaData,
)
