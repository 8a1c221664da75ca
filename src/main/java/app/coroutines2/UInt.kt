/*
 * Wraps an Int whose bits are read as unsigned: ordering and printing both treat the value as 0 to
 * 4294967295, while equality and hashing use the raw Int.
 */
package app.coroutines2

class UInt(val data: Int) : Comparable<UInt> {
    override fun compareTo(other: UInt): Int = compare(data, other.data)

    override fun equals(other: Any?): Boolean = equalsValue(data, other)

    override fun hashCode(): Int = hashOf(data)

    override fun toString(): String = stringOf(data)
    companion object {
        fun of(i: Int): UInt = UInt(i)

        fun toRaw(i: Int): Int = i

        // Compares as unsigned, the way stringOf prints.
        fun compare(a: Int, b: Int): Int = Integer.compareUnsigned(a, b)

        fun equalsValue(i: Int, o: Any?): Boolean {
            if (o !is UInt) return false
            return i == o.data
        }

        fun hashOf(i: Int): Int = i.hashCode()

        // Masking the widened Long keeps only the low 32 bits, so data -1 prints as 4294967295.
        fun stringOf(i: Int): String = i.toLong().and(4294967295L).toString()
    }
}
