package app.model

import app.codes.Flags

/**
 * A stored scan record: its name, start and end times and type flags.
 */
interface ScanRecordLike {
    val name: String
    val startTime: Long
    val endTime: Long
    val type: Flags
}
