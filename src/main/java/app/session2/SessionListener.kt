package app.session2

/** A listener of a session; the flow's entries (store/BaseSuspendLambda) are such listeners. */
interface SessionListener
