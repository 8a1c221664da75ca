package com.selrator.appex.core.api.schema.user

import pk.b_2

/**
 * status must always be present, while data may be null.
 */
class UserBehaviorSaveSchema(
    @b_2(name = "status") val status: Int,

    @b_2(name = "data") val data: UserBehaviorCommuteIdSchema?,
)
