package app.telemetry.model

import app.base2.FactoryBase
import app.codes.Flags
import app.meta.EventMeta
import app.state.BaseStateHolder
import app.state.BoundedBuffer

data class SessionRecord(
    override val timestamp: Long,
    val name: String,
    override val url: String,
    override val durationMillis: Long,
    override val sizeBytes: Long,
    val success: Boolean,
    override val meta: Flags,
    val context: BoundedBuffer
) : BaseStateHolder() {

    companion object {
        val DEFAULT_INSTANCE = CallbackDefaults()
    }

    /**
     * Both factory() and createState() return the one DEFAULT_INSTANCE that every record shares.
     */
    override fun factory(): FactoryBase = DEFAULT_INSTANCE

    override fun createState(): EventMeta = DEFAULT_INSTANCE

    /**
     * Uses the superclass toString instead of the data-class one.
     */
    override fun toString(): String = super.toString()

}
