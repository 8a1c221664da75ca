package app.core

import app.base2.FactoryBase

/**
 * Base of the measurements in every package: a start time and the descriptor of its kind.
 */
abstract class Measurement {
    abstract val startTime: Long
    abstract val descriptor: FactoryBase
}
