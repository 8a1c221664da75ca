/*
 * Exception holding a message with the given exception kept as cause.
 */
package app.chucker.error

class WrappedException(msg: String, parent: Exception) : Exception(msg, parent)
