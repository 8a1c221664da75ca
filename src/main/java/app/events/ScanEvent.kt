package app.events

import app.codes.Flags

/**
 * A stored scan event: what was seen, between which times, with its flags.
 */
interface ScanEvent {
    val name: String
    val startMillis: Long
    val endMillis: Long
    val payload: Flags
}
