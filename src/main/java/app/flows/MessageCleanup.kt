package app.flows

/** Matches an object's identity hash in a message ("@1b6d3586"), so that equal faults read alike. */
val messageCleanupRegex: Regex? = Regex("@[0-9a-fA-F]+")
