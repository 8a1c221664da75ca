package app.core

import app.base2.FactoryBase

/**
 * Sealed, so subclasses stay in this package and module and when can be exhaustive.
 */
sealed class Measurement {
    abstract val startTime: Long
    abstract val descriptor: FactoryBase
}
