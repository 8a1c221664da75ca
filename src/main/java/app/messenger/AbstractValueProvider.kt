/*
 * Declares a base type whose subclasses each supply one integer through value().
 */
package app.messenger

abstract class AbstractValueProvider {
    abstract fun value(): Int
}
