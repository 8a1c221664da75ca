package app.availability

/** How a list of items is handed on: as it is when ready (ReadyState), sorted when failed (FailedState). */
sealed interface Outcome
