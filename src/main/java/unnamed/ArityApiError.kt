package unnamed

/** An error passed across the Flutter channels: a code, a message and details. */
class ArityApiError(val code: String, override val message: String?, val details: Any?) : Throwable(message)

typealias ArityApiException = ArityApiError
