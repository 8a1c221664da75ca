package app.state

/**
 * Sealed: subclasses stay in this package and module, and value is fixed at construction.
 */
sealed class IntHolder(val value: Int)
