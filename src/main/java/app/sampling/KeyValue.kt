/*
 * Immutable pair of two non-null strings compared by value.
 */
package app.sampling

data class KeyValue(val key: String, val value: String)
