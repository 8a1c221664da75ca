package app.records

/** The session's sink settings (app.core.SessionSettings.sink): whether the store is kept. */
data class ExtendedRecord(val enabled: Boolean)
