package app.flow3

/** Where the app's records go and come from: each request is answered with its result. */
interface Dispatcher {
    suspend fun dispatch(request: Any): Any?
}
