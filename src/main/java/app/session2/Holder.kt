package app.session2

import app.config2.ValueProvider

/**
 * Hands back the value this holder was constructed with, unchanged.
 */
data class Holder(val value: ValueProvider) : Source {
    override fun provide(): ValueProvider = value

    // plain Object representation instead of the generated one
    override fun toString(): String = super.toString()
}
