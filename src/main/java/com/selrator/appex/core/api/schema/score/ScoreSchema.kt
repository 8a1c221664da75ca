package com.selrator.appex.core.api.schema.score

import pk.b_2
import pk.c_2

/**
 * Unlike its nested fields, data is non-null, so a response without it fails to parse.
 */
@c_2(generateAdapter = true)
class ScoreSchema(
    @b_2(name = "data")
    val data: ScoreDataSchema
)
