package app.core

/**
 * Null stays distinct from false, so BooleanFlag(null) never equals BooleanFlag(false).
 */
data class BooleanFlag(
    val flag: Boolean?
) {
    // Default object string instead of the generated field listing.
    override fun toString(): String = super.toString()
}
