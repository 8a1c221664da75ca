/*
 * Carries one non-null commuteId as the request body field.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
class UserBehaviorSaveRequestSchema(
    @Json(name = "commuteId") val commuteId: String,
)
