package app.handlers

import app.config.ScanRecord2

/** A consent record to publish or check; the answer goes to its callback (HandleRequest). */
class PendingRequest(val item: ScanRecord2) : PlaceholderBase() {
    val callback: Function1<Any?, Any?> get() = listener
}
