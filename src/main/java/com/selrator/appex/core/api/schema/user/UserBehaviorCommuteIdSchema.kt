package com.selrator.appex.core.api.schema.user

import pk.b_2

/**
 * The single commuteId is required and may not be null.
 */
class UserBehaviorCommuteIdSchema(
    @b_2(name = "commuteId") val commuteId: String,
)
