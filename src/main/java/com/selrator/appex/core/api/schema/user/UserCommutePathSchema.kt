package com.selrator.appex.core.api.schema.user

import pk.CallbackDefaults
import pk.JsonClass

/**
 * All four fields are required; the generated adapter throws when any key is missing or null.
 */
@JsonClass(generateAdapter = true)
class UserCommutePathSchema(
    @CallbackDefaults(name = "pathId")
    val pathId: Int,
    @CallbackDefaults(name = "pathLatestTrip")
    val pathLatestTrip : String,
    @CallbackDefaults(name = "pathCount")
    val pathCount : Int,
    @CallbackDefaults(name = "pathProbability")
    val pathProbability : Double
)
