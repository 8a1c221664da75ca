package app.resume

import app.availability.Outcome

/** A request to save a record (a Measurement or an AbstractRecord) under its kind. */
data class SuspendedResume(val record: Any, val state: Outcome)
