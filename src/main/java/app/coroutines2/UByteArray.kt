/*
 * Presents a ByteArray as a read-only Collection of UByte values. Every member of the class
 * delegates to a companion helper that takes the backing array as an explicit argument. Iteration
 * goes through UByteArrayIterator, which walks the same array by index rather than copying it, so
 * writes made to storage elsewhere show up in later reads.
 */
package app.coroutines2

class UByteArray(val storage: ByteArray) : Collection<UByte> {
    override val size: Int
        get() = sizeOf(storage)

    override fun iterator(): Iterator<UByte> = iteratorOf(storage)

    override fun contains(element: UByte): Boolean = containsElement(element.toByte())

    override fun containsAll(elements: Collection<UByte>): Boolean = containsAllBytes(storage, elements)

    override fun equals(other: Any?): Boolean = equalsStorage(storage, other)

    override fun hashCode(): Int = hashCodeOf(storage)

    override fun isEmpty(): Boolean = isEmptyOf(storage)

    fun containsElement(b: Byte): Boolean = containsByte(storage, b)

    override fun toString(): String = describe(storage)
    companion object {
        fun iteratorOf(bs: ByteArray): Iterator<UByte> = UByteArrayIterator(bs)

        fun setByte(bs: ByteArray, i: Int, b: Byte) { bs[i] = b }

        fun describe(bs: ByteArray): String = "UByteArray(storage=" + bs.contentToString() + ")"

        fun of(bs: ByteArray): UByteArray = UByteArray(bs)

        fun allocate(i: Int): ByteArray = wrap(ByteArray(i))

        fun wrap(bs: ByteArray): ByteArray = bs

        fun containsByte(bs: ByteArray, b: Byte): Boolean = b in bs

        // Returns true for an empty collection. Otherwise each element must be a UByte whose byte
        // is found in bs, and the first element that misses or is not a UByte yields false.
        fun containsAllBytes(bs: ByteArray, collection: Collection<UByte>): Boolean {
            if (collection.isEmpty()) return true
            for (element in collection as Collection<*>) if (!(element is UByte && containsByte(bs, element.toByte()))) return false
            return true
        }

        fun equalsStorage(bs: ByteArray, other: Any?): Boolean {
            if (other !is UByteArray) return false
            if (bs != other.storage) return false
            return true
        }

        fun getByteAt(bs: ByteArray, i: Int): UByte = bs[i].toUByte()

        fun sizeOf(bs: ByteArray): Int = bs.size

        fun hashCodeOf(bs: ByteArray): Int = bs.contentHashCode()

        fun isEmptyOf(bs: ByteArray): Boolean = bs.isEmpty()
    }

    /**
     * Holds a cursor into storage, where index counts the bytes already returned. For a 3-byte
     * array, hasNext is true at 0, 1 and 2 and false at 3, and next then throws
     * NoSuchElementException.
     */
    class UByteArrayIterator(val storage: ByteArray) : Iterator<UByte> {
        var index: Int = 0

        fun nextByte(): UByte {
            val i: Int = index
            if (i < storage.size) {
                index = i + 1
                return storage[i].toUByte()
            }
            throw NoSuchElementException(index.toString())
        }

        override fun hasNext(): Boolean = index < storage.size

        override fun next(): UByte = nextByte()
    }
}
