package dispatch

/** Hands a value on to whoever listens for it. */
interface Dispatcher<T> {
    fun dispatch(value: T)
}
