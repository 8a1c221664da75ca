package app.model

import app.codes.Flags

/**
 * A device seen by a scan: its address, when it was first and last seen, and its filter flags.
 */
interface ScanItem {
    val deviceAddress: String
    val firstSeenMillis: Long
    val lastSeenMillis: Long
    val filter: Flags
}
