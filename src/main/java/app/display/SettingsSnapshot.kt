/*
 * Holder of a flag, a count, an item list and a timestamp, with equality over all four fields.
 */
package app.display

class SettingsSnapshot(
    val enabled: Boolean,
    val count: Int,
    val items: List<*>,
    val timestamp: Long,
) {

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsSnapshot) return false

        if (enabled != other.enabled) return false
        if (count != other.count) return false
        // List equality is element-wise and order-sensitive, whatever the list's concrete class.
        if (items != other.items) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = if (enabled) 1 else 0

        result =31 * result + count.hashCode()
        result =31 * result + items.hashCode()
        result =31 * result + timestamp.hashCode()

        return result
    }

    /**
     * Prints the class name and the hex of the field-based hash, not the fields.
     */
    public override fun toString(): String = super.toString()
}
