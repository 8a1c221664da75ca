package app.core

import app.segments.SegmentType

/** Base of the scan records: a start time and the descriptor of its kind. */
abstract class AbstractRecord {
    abstract val startTime: Long
    abstract val descriptor: SegmentType<*>
}
