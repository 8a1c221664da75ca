/*
 * Abstract base that keeps one Int, bits, fixed when a subclass is constructed.
 */
package app.codes

abstract class Flags(val bits: Int)
