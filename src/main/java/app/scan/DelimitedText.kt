package app.scan

/**
 * Room type converter between a list of numbers and one comma-delimited text column.
 */
class DelimitedText {
    fun itemsToString(items: List<*>?): String? = items?.joinToString(",")

    fun split(text: String?): List<Int> = if (text.isNullOrEmpty()) emptyList() else text.split(",").map { it.toInt() }
}
