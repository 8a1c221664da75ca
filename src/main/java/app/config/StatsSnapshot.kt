package app.config

import app.location.LocationSettings

/** The session's source settings (app.core.SessionSettings.source), as ExtendedSettings.toSettings builds them. */
data class StatsSnapshot(
    val enabled: Boolean,
    val timeoutMs: Long,
    val verbose: Boolean,
    val maxSize: Long,
    val minSize: Long,
    val limit: Long,
    val ratio: Float,
    val level: Int,
    val offset: Long,
    val window: Long,
    val count: Int?,
    val bufferSize: Long?,
    val delay: Long,
    val scale: Float
) {
    /** The location request these settings make: priority, intervals, wait, distance and bounds. */
    fun load(): LocationSettings =
        LocationSettings(level, delay, minSize, window, ratio, bufferSize, count, limit.toInt())
}
