package app.state

/**
 * Base of the buffer kinds; code is the number stored for each kind.
 */
abstract class BoundedBuffer(@JvmField val code: Int)

object LinearBuffer : BoundedBuffer(0)

object CircularBuffer : BoundedBuffer(1)

object FixedBuffer : BoundedBuffer(2)

/** The status records are buffered with when no connection tells one: in order. */
val DefaultState: BoundedBuffer = LinearBuffer
