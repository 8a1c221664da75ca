package app.core

/**
 * Stores values as given, with no range checks; not a Measurement, so it has no descriptor.
 */
data class PlaybackOptions(
    val muted: Boolean,
    val verbose: Boolean,
    val delay: Long,
    val repeat: Boolean,
    val interval: Long,
    val window: Long,
    val timeout: Long,
    val retries: Int,
    val backoff: Long,
    val priority: Int,
    val gain: Float,
    val seed: Long,
    val label: String
) {
    // Default object string instead of the generated field listing.
    override fun toString(): String = super.toString()
}
