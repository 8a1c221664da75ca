package com.ixtaren.pilgrim

/** One row of the SDK's debug log, as the debug screen lists it. */
data class DebugLogItem(
    val timestamp: Long,
    val level: LogLevel,
    val notes: String?,
    val motion: String? = null,
    val trigger: String? = null,
    val location: String? = null
)
