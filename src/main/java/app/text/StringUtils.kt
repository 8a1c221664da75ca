package app.text

object StringUtils {
    fun combine(first: String, second: String): String = first + second
}
