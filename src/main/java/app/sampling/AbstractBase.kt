/*
 * Empty abstract base class with no members, state or behaviour.
 */
package app.sampling

abstract class AbstractBase
