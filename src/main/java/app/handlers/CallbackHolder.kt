package app.handlers

/** A request for the consent record; its answer goes to its callback (ConsentRequest). */
class CallbackHolder : PlaceholderBase() {
    val callback: Function1<Any?, Any?> get() = listener
}
