package com.selrator.appex.core.api.schema.user

import pk.b_2
import pk.c_2

/**
 * commutes and query are both required, but an empty commutes list is accepted.
 */
@c_2(generateAdapter = true)
class UserBehaviorSchemaData(
    @b_2(name = "commutes") val commutes: List<UserCommuteSchema>,
    @b_2(name = "query") val query: UserBehaviorRequestSchema,
)
