package app.state

import app.codes.Flags
import app.core.Measurement
import app.meta.EventMeta

/**
 * Abstract, as its subclasses live in other packages.
 */
abstract class BaseStateHolder : Measurement() {
    abstract fun createState(): EventMeta

    abstract val name: String

    abstract fun address(): String

    abstract fun flags(): Flags

    abstract fun timestamp(): Long
}
