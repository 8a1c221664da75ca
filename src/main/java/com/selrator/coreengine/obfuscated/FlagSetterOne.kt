package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonBuilder

/**
 * When invoked, passes value to f on the given JsonBuilder.
 */
class FlagSetterOne(val value: Boolean) : (JsonBuilder) -> Unit {
    override fun invoke(it: JsonBuilder) {
        it.ignoreUnknownKeys = value
    }
}
