package app.codes

/** A request to a loader that loads nothing (NoOpSyncService). */
class Failure : Exception()
