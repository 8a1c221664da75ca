package unnamed

data class Coordinate(
    val latitude: Double,
    val longitude: Double
) {
    companion object {
        fun fromList(list: List<Any?>): Coordinate = Coordinate(list[0] as Double, list[1] as Double)
    }

    fun toList(): List<Any?> = listOf(latitude, longitude)
}
