/*
 * Holds one session's timing, target address, size, outcome, flags and buffered context, and
 * serves them through BaseStateHolder's accessors, with timestamp(), address() and flags()
 * returning constructor fields directly.
 */
package app.telemetry.model

import app.base2.FactoryBase
import app.codes.Flags
import app.meta.EventMeta
import app.state.BaseStateHolder
import app.state.BoundedBuffer

data class SessionRecord(
    val timestamp: Long,
    override val name: String,
    val url: String,
    val durationMillis: Long,
    val sizeBytes: Long,
    val success: Boolean,
    val meta: Flags,
    val context: BoundedBuffer
) : BaseStateHolder() {

    companion object {
        val DEFAULT_INSTANCE = CallbackDefaults()
    }

    /**
     * Both descriptor and createState() return the one DEFAULT_INSTANCE that every record shares.
     */
    override val descriptor: FactoryBase get() = DEFAULT_INSTANCE

    override fun createState(): EventMeta = DEFAULT_INSTANCE

    override val startTime: Long get() = durationMillis

    override fun timestamp(): Long = timestamp

    override fun address(): String = url

    override fun flags(): Flags = meta

    /**
     * Calling super.toString() replaces the data class's generated field listing with
     * BaseStateHolder's own text.
     */
    override fun toString(): String = super.toString()

}
