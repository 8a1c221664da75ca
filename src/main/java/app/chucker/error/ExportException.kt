/*
 * An Exception subtype that carries only a message, with no cause.
 */
package app.chucker.error

class ExportException(msg: String) : Exception(msg)
