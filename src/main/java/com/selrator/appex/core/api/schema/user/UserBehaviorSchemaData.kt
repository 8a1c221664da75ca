/*
 * Holds the commutes list and the query under two keys, and both keys are required when reading.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class UserBehaviorSchemaData(
    @Json(name = "commutes") val commutes: List<UserCommuteSchema>,
    @Json(name = "query") val query: UserBehaviorRequestSchema,
)
