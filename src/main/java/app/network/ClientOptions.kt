package app.network

/** The client's settings: the value of the earning-stats header and where body sizes are reported. */
class ClientOptions(val clientKey: String, val onContentLength: (Long) -> Unit = {})
