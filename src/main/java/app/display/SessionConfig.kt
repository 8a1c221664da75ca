/*
 * Immutable set of thirteen session flags, timings, counts, a ratio, a seed and a label, with
 * equals and hashCode covering every field.
 */
package app.display

class SessionConfig(
    val enabled: Boolean,
    val flag: Boolean,
    val timestampMs: Long,
    val active: Boolean,
    val limitMs: Long,
    val holdMs: Long,
    val waitMs: Long,
    val level: Int,
    val sizeMs: Long,
    val count: Int,
    val ratio: Float,
    val seed: Long,
    val label: String,
) {

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionConfig) return false

        if (enabled != other.enabled) return false
        if (flag != other.flag) return false
        if (timestampMs != other.timestampMs) return false
        if (active != other.active) return false
        if (limitMs != other.limitMs) return false
        if (holdMs != other.holdMs) return false
        if (waitMs != other.waitMs) return false
        if (level != other.level) return false
        if (sizeMs != other.sizeMs) return false
        if (count != other.count) return false
        // compareTo makes NaN equal to NaN and separates 0.0f from -0.0f, consistent with the
        // bit-based ratio hash.
        if (ratio.compareTo(other.ratio) != 0) return false
        if (seed != other.seed) return false
        if (label != other.label) return false

        return true
    }

    public override fun hashCode(): Int {
        // Uses the same 31-multiplier fold as ConfigSnapshot, with the Int fields level and count
        // entering as themselves; e.g. enabled false, then flag true gives 31 * 0 + 1 = 1.
        var result = if (enabled) 1 else 0

        result =31 * result + (if (flag) 1 else 0)
        result =31 * result + timestampMs.hashCode()
        result =31 * result + (if (active) 1 else 0)
        result =31 * result + limitMs.hashCode()
        result =31 * result + holdMs.hashCode()
        result =31 * result + waitMs.hashCode()
        result =31 * result + level
        result =31 * result + sizeMs.hashCode()
        result =31 * result + count
        result =31 * result + ratio.hashCode()
        result =31 * result + seed.hashCode()
        result =31 * result + label.hashCode()

        return result
    }

    /**
     * Output is the class name plus the hex hashCode, so two equal configs print the same text.
     */
    public override fun toString(): String = super.toString()
}
