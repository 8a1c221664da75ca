package com.selrator.appex.core.api.schema.user

import pk.b_2

/**
 * commuteId is the only property and is required and non-null.
 */
class UserBehaviorSaveRequestSchema(
    @b_2(name = "commuteId") val commuteId: String,
)
