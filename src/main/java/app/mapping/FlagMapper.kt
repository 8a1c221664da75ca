package app.mapping

import app.codes.DefaultFlags
import app.codes.Flags
import app.events.CellEvent

/** The flags of the requests that an event sets off: no file gives them, so the default (0). */
object FlagMapper {
    @JvmStatic
    fun toFlags(event: Any?): Flags = DefaultFlags
}

fun CellEvent.toFlags(): Flags = FlagMapper.toFlags(this)
