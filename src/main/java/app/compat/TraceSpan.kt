/*
 * Holds one traced span and exposes it through the BaseStateHolder accessors, with timestamp,
 * address and flags taken from startTime, host and context.
 */
package app.compat

import app.base2.FactoryBase
import app.codes.Flags
import app.meta.EventMeta
import app.state.BaseStateHolder

data class TraceSpan(
    val traceId: Long,
    override val name: String,
    override val startTime: Long,
    val source: String,
    val host: String,
    val durationNanos: Long,
    val sampled: Boolean,
    val context: Flags,
) : BaseStateHolder() {

    override val descriptor: FactoryBase
        get() = DEFAULT

    /**
     * Every instance returns the one shared companion object, so no per-span state is created
     * here.
     */
    override fun createState(): EventMeta = DEFAULT

    override fun timestamp(): Long = startTime

    override fun address(): String = host

    override fun flags(): Flags = context

    /**
     * Delegates to the superclass, so the data-class toString listing every property is not used.
     */
    override fun toString(): String = super.toString()

    companion object DEFAULT : EventMeta()
}
