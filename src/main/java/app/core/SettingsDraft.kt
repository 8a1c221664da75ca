package app.core

import app.progress.ReadProgress

data class SettingsDraft(
    val flag: Boolean?,
    val minimum: Long?,
    val maximum: Long?
) {
    /**
     * Only null falls back: SettingsDraft(false, 5, null) builds ReadProgress(false, 5,
     * 176571740).
     */
    fun build(): ReadProgress = ReadProgress(
        flag ?: true,
        minimum ?: -93L,
        maximum ?: 176571740L
    )

    // Default object string instead of the generated field listing.
    override fun toString(): String = super.toString()
}
