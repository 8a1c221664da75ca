package app.availability

/** The outcome a list of items starts with: ready, so only its valid items are kept. */
object ReadyState : Outcome
