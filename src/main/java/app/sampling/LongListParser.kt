/*
 * Splits a comma-separated string and converts each field to Long.
 */
package app.sampling

class LongListParser {

    /**
     * A field with spaces, as in "1, 2", or with no digits makes toLong throw
     * NumberFormatException.
     */
    fun parseLongs(s: String): List<Long> = s.split(',')
        .map { f -> f.toLong() }
        .toList()
}
