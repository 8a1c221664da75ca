package app.errors

/** What a data source answers to a record it was sent: taken (TimedRecord) or refused (ThrowableRecord). */
sealed class SentRecord

/** A record the server took, with its answer. */
class TimedRecord(val value: Any?) : SentRecord()
