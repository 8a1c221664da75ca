package app.records

/**
 * The session's sink settings (app.core.SessionSettings.sink): whether the store is kept, and how
 * long each feature's records may wait before they are synced.
 */
data class ExtendedRecord @JvmOverloads constructor(
    val enabled: Boolean,
    val scheduledMaxAge: Long = HOUR,
    val sharingMaxAge: Long = DAY,
    val shareMaxAge: Long = DAY,
    val feedbackMaxAge: Long = DAY,
    val shiftMaxAge: Long = HOUR,
    val shoppingCenterMaxAge: Long = DAY,
    val commonMaxAge: Long = DAY,
) {
    companion object {
        const val HOUR = 3_600_000L
        const val DAY = 24 * HOUR
    }
}
