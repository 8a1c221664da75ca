package app.store

import app.core.ReportEntry

/** One entry of the passive scan monitor, as its controller hands it on. */
data class CallbackHolder(val entry: ReportEntry)
