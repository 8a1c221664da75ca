/*
 * Abstract base whose subclasses report a count through size().
 */
package app.config3

abstract class AbstractCounter {
    abstract fun size(): Int
}
