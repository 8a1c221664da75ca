/*
 * Immutable name and value pair with generated equality and copy.
 */
package app.chucker.entity

data class HttpHeader(
    val name: String,
    val value: String
)
