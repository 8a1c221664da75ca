/*
 * Holds one trip record and converts it to and from the positional list form used by
 * StandardMessageCodec, with the fields in the same order both ways.
 */
package unnamed

data class Trip (
    val id: String,
    val start: Coordinate,
    val end: Coordinate,
    val startTime: Long,
    val endTime: Long,
    val duration: kotlin.Double,
    val miles: kotlin.Double
)
{
    companion object {
        fun fromList(list: List<Any?>): Trip {
            val id = list[0] as String
            val start = Coordinate.fromList(list[1] as List<Any?>)
            val end = Coordinate.fromList(list[2] as List<Any?>)
            // The codec decodes integers that fit in 32 bits as Int, so small timestamps are
            // widened to Long here.
            val startTime = list[3].let { if (it is Int) it.toLong() else it as Long }
            val endTime = list[4].let { if (it is Int) it.toLong() else it as Long }
            val duration = list[5] as kotlin.Double
            val miles = list[6] as kotlin.Double
            return Trip(id, start, end, startTime, endTime, duration, miles)
        }
    }
    fun toList(): List<Any?> {
        return listOf(
            id,
            start.toList(),
            end.toList(),
            startTime,
            endTime,
            duration,
            miles,
        )
    }
}
