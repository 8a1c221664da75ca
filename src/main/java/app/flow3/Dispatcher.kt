package app.flow3

import app.callback.CallbackBase
import app.display.SuccessResult

/** Where the app's records go and come from: each request is answered with its result. */
interface Dispatcher {
    suspend fun dispatch(request: Any): Any?

    /** Dispatches a request and answers it through its callback with the result. */
    suspend fun submit(request: CallbackBase) {
        request.getCallback().invoke(SuccessResult(dispatch(request)))
    }

    suspend fun enqueue(task: CallbackBase) = submit(task)
}
