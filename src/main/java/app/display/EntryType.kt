/*
 * Sealed base for entry kinds, each identified by an integer code.
 */
package app.display

sealed class EntryType {

    abstract fun code(): Int
}
