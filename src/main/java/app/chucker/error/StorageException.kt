/*
 * An Exception subtype that carries only a message, with no cause.
 */
package app.chucker.error

class StorageException(msg: String) : Exception(msg)
