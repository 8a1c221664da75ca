/*
 * Declares an abstract base for read-only collections of elements of any type.
 */
package app.collection

abstract class ObjectCollection : Collection<Any>
