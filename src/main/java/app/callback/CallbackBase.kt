package app.callback

/** A request whose answer goes to its callback; the type id names the kind of request. */
abstract class CallbackBase(marker: Any?) {
    abstract fun getTypeId(): Long

    abstract fun getCallback(): Function1<Any?, Any?>

    abstract fun setCallback(callback: Function1<Any?, Any?>)
}
