package com.selrator.coreengine.obfuscated

import hr.d_2

/**
 * When invoked, passes value to d on the given d_2.
 */
class FlagSetterTwo(val value: Boolean) : (d_2) -> Unit {
    override fun invoke(it: d_2) {
        it.d(value)
    }
}
