package app.progress

import app.codes.Flags

/**
 * Progress of one transfer: its address, how long it ran, its size and its state.
 */
interface ProgressInfo {
    val url: String
    val duration: Long
    val size: Long
    val state: Flags
}
