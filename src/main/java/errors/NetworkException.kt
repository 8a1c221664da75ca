package errors

/** A call to the SDK's server that could not reach it. */
class NetworkException(message: String) : Exception(message)
