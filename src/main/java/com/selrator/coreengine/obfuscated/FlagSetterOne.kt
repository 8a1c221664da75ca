package com.selrator.coreengine.obfuscated

import hr.d_2

/**
 * When invoked, passes value to f on the given d_2.
 */
class FlagSetterOne(val value: Boolean) : (d_2) -> Unit {
    override fun invoke(it: d_2) {
        it.f(value)
    }
}
