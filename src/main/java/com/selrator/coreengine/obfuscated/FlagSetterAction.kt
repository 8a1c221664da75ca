/*
 * Json builder action that sets ignoreUnknownKeys to the flag given at construction.
 */
package com.selrator.coreengine.obfuscated

class FlagSetterAction(
    private val flag: Boolean
) : Function1<kotlinx.serialization.json.JsonBuilder, Unit> {
    override fun invoke(p1: kotlinx.serialization.json.JsonBuilder) {
        p1.ignoreUnknownKeys = flag
    }
}
