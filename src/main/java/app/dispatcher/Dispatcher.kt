package app.dispatcher

/**
 * Base of the dispatcher codes; value is the number stored for it.
 */
abstract class Dispatcher(@JvmField val value: Int)
