package app.records

import app.base2.FactoryBase
import app.core.Measurement

/**
 * A cache loader's stored state: its interval, when it was made, when its data was last loaded,
 * and whether it is due to load again whatever its age.
 */
data class TimeRecord(
    val intervalMillis: Long,
    val createdAt: Long,
    var time: Long,
    var dirty: Boolean,
) : Measurement() {
    override val startTime get() = createdAt

    override val descriptor: FactoryBase
        get() = KEY

    override fun toString(): String = super.toString()

    /** The kind under which the records are kept. */
    object KEY : FactoryBase()
}
