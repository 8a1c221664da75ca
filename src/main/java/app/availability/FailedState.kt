package app.availability

/** The state a record is saved with when it is saved for a retried request (SuspendedResume). */
object FailedState : Outcome
