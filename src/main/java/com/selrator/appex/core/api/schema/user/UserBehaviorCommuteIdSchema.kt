/*
 * Wraps one non-null commuteId string under the commuteId key.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
class UserBehaviorCommuteIdSchema(
    @Json(name = "commuteId") val commuteId: String,
)
