package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonBuilder

/**
 * When invoked, passes value to d on the given JsonBuilder.
 */
class FlagSetterThree(val value: Boolean) : (JsonBuilder) -> Unit {
    override fun invoke(it: JsonBuilder) {
        it.encodeDefaults = value
    }
}
