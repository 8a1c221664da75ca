package app.events

import app.display.OutcomeBase

/** A batch of records to upload; [onResult] hears whether the upload was taken. */
class BatchRequestEvent(val items: List<Any>, val onResult: (OutcomeBase) -> Unit) : RequestEvent
