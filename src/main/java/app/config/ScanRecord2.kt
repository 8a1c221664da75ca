/*
 * Timed record holding start and end times, a duration, an array of Source segments, an EntryType
 * config and an AbstractCounter policy, plus a mutable label and tag. It also implements
 * FeedError, and every instance reports one shared RetrySource descriptor. Equality and hashing
 * are written by hand so that the segments array is compared by content.
 */
package app.config

import app.config3.AbstractCounter
import app.config3.FeedError
import app.core.AbstractRecord
import app.display.EntryType
import app.segments.SegmentType
import app.session2.Source

data class ScanRecord2(
    override val startTime: Long = 0,
    val endTime: Long,
    val segments: Array<Source>,
    val duration: Long,
    val config: EntryType,
    val policy: AbstractCounter,
    var label: String,
    var tag: String,
) : AbstractRecord(), FeedError {
    companion object {
        val DESCRIPTOR: RetrySource = RetrySource()
    }

    override val descriptor: SegmentType<*> get() = DESCRIPTOR

    /**
     * Compares startTime, endTime, config, policy, segments and duration. Label and tag are
     * ignored, so two records that differ only in those are still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ScanRecord2

        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (config != other.config) return false
        if (policy != other.policy) return false
        if (!segments.contentEquals(other.segments)) return false
        if (duration != other.duration) return false
        if (config != other.config) return false
        if (policy != other.policy) return false

        return true
    }

    /**
     * Mixes the fields with a multiplier of 31. Segments are hashed by content with
     * contentHashCode, which matches the contentEquals check in equals.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + config.code()
        result = 31 * result + policy.size()
        result = 31 * result + segments.contentHashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + config.hashCode()
        result = 31 * result + policy.hashCode()
        return result
    }

    override fun toString(): String = super.toString()
}
