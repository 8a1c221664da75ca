/*
 * Immutable holder of fourteen flag, timing, count and scale values whose equals and hashCode
 * cover every field, so snapshots built from equal inputs compare and hash alike.
 */
package app.display

class ConfigSnapshot(
    val enabled: Boolean,
    val durationMs: Long,
    val flag: Boolean,
    val delayMs: Long,
    val intervalMs: Long,
    val limitMs: Long,
    val ratio: Float,
    val retries: Int,
    val startMs: Long,
    val endMs: Long,
    val count: Int?,
    val id: Long?,
    val windowMs: Long,
    val scale: Float,
) {

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigSnapshot) return false

        if (enabled != other.enabled) return false
        if (durationMs != other.durationMs) return false
        if (flag != other.flag) return false
        if (delayMs != other.delayMs) return false
        if (intervalMs != other.intervalMs) return false
        if (limitMs != other.limitMs) return false
        // Floats are compared with compareTo, so NaN equals NaN and 0.0f differs from -0.0f,
        // matching the bit-based Float hashCode below.
        if (ratio.compareTo(other.ratio) != 0) return false
        if (retries != other.retries) return false
        if (startMs != other.startMs) return false
        if (endMs != other.endMs) return false
        // The nullable count and id are equal only when both are null or both hold the same value.
        if (count != other.count) return false
        if (id != other.id) return false
        if (windowMs != other.windowMs) return false
        if (scale.compareTo(other.scale) != 0) return false

        return true
    }

    public override fun hashCode(): Int {
        // Starts from the boolean as 1 or 0 and folds in each later field as 31 * result + its
        // hash; e.g. enabled true and durationMs 0 give 31, then flag true gives 962.
        var result = if (enabled) 1 else 0

        result =31 * result + durationMs.hashCode()
        result =31 * result + (if (flag) 1 else 0)
        result =31 * result + delayMs.hashCode()
        result =31 * result + intervalMs.hashCode()
        result =31 * result + limitMs.hashCode()
        result =31 * result + ratio.hashCode()
        result =31 * result + retries
        result =31 * result + startMs.hashCode()
        result =31 * result + endMs.hashCode()
        result =31 * result + (count?.hashCode() ?: 0)
        result =31 * result + (id?.hashCode() ?: 0)
        result =31 * result + windowMs.hashCode()
        result =31 * result + scale.hashCode()

        return result
    }

    /**
     * Delegates to Any.toString, which prints the class name and the hex of the field-based
     * hashCode above, not the field values.
     */
    public override fun toString(): String = super.toString()
}
