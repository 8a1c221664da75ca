package app.resume

import app.display.FailureResult
import app.display.TimedListenerHolder

object FailureDispatcher {
    /** Answers the request with the failure. */
    @JvmStatic
    fun dispatchFailure(request: TimedListenerHolder, error: Throwable) {
        request.listener.invoke(FailureResult(error))
    }
}
