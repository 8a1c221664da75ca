/*
 * Abstract base whose internal constructor restricts subclassing to this module.
 */
package app.base2

abstract class FactoryBase internal constructor()
