package app.messenger

/** Where a preference flow's items go. */
interface Sink
