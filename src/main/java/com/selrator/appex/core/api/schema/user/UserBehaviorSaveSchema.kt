/*
 * Pairs an integer status with optional data holding a commuteId.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
class UserBehaviorSaveSchema(
    @Json(name = "status") val status: Int,

    @Json(name = "data") val data: UserBehaviorCommuteIdSchema?,
)
