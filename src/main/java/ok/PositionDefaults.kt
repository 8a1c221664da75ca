package ok

import com.pollfish.builder.Position

object PositionDefaults {
    /** Where the survey indicator sits unless the app says otherwise. */
    @JvmStatic
    fun defaultPosition(): Position = Position.TOP_LEFT
}
