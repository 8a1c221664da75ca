package app.crash

/** One throwable to report: enabled marks a caught one, active one that nothing caught. */
data class CrashReport(val throwable: Throwable, val enabled: Boolean, val active: Boolean)
