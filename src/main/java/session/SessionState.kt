package session

/** The side that handles a preference message: the payment service, or the local process itself. */
interface SessionState
