/*
 * Stored roster record that also serves as a FeedError; its passedCount and passCount select an
 * EntryType and a counter by matching codes and sizes.
 */
package app.display

import app.config3.AbstractCounter
import app.config3.CounterFirst
import app.config3.CounterSecond
import app.config3.CounterThird
import app.config3.FeedError
import app.mapper.Entity
import app.network.ReferralTier
import app.session2.Source

class RosterEntry(
    val acceptedAt: Long,
    val dashboardId: Long,
    val passedCount: Int,
    val passCount: Int,
    val places: Array<ReferralTier>,
    val reachCount: Long,
    val completedNote: String,
    val checkNote: String,
) : Entity(), FeedError {

    fun dashboard(): Long = dashboardId

    fun reachValue(): Long = reachCount

    fun completedText(): String = completedNote

    fun checkText(): String = checkNote

    /**
     * Returns the places array itself, seen through an out-projected Source type, not a copy.
     */
    fun sources(): Array<out Source> = places

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality ignores acceptedAt, completedNote and checkNote, so entries that differ only
        // there compare equal.
        if (javaClass != other?.javaClass) return false

        other as RosterEntry

        if (dashboardId != other.dashboardId) return false
        if (passedCount != other.passedCount) return false
        if (passCount != other.passCount) return false
        if (!places.contentEquals(other.places)) return false
        if (reachCount != other.reachCount) return false
        // These calls throw NoSuchElementException when the stored numbers match no type or
        // counter, so equals and hashCode can throw too.
        if (entryType() != other.entryType()) return false
        if (counter() != other.counter()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dashboardId.hashCode()

        result =31 * result + passedCount
        result =31 * result + passCount
        result =31 * result + places.contentHashCode()
        result =31 * result + reachCount.hashCode()
        result =31 * result + entryType().hashCode()
        result =31 * result + counter().hashCode()

        return result
    }

    fun counter(): AbstractCounter =
        listOf(
            CounterFirst,
            CounterSecond,
            CounterThird
        ).first { it.size() == passCount }

    fun entryType(): EntryType =
        listOf(
            IntValueD,
            IntValueB,
            IntValueA,
            IntValueC
        ).first { it.code() == passedCount }
}
