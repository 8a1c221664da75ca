package com.selrator.appex.core.api.schema.user

import pk.b_2
import pk.c_2

/**
 * Both properties are required; the adapter throws if either is absent or null.
 */
@c_2(generateAdapter = true)
class UserBehaviorSchema(
    @b_2(name = "status") val status: Int,
    @b_2(name = "data") val data: UserBehaviorSchemaData,
)
