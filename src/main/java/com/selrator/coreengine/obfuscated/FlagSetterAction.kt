package com.selrator.coreengine.obfuscated

class FlagSetterAction(
    private val flag: Boolean
) : Function1<hr.d_2, Unit> {
    /**
     * Every call passes the same constructor flag to p1.f.
     */
    override fun invoke(p1: hr.d_2) {
        p1.f(flag)
    }
}
