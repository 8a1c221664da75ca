package app.compat

import app.base2.FactoryBase
import app.codes.Flags
import app.meta.EventMeta
import app.state.BaseStateHolder

data class TraceSpan(
    override val traceId: Long,
    override val name: String,
    override val startTime: Long,
    val source: String,
    val host: String,
    override val durationNanos: Long,
    val sampled: Boolean,
    override val context: Flags,
) : BaseStateHolder() {

    override val factory: FactoryBase
        get() = Companion

    override val meta: EventMeta
        get() = Companion

    override fun toString(): String = super.toString()

    /**
     * The companion serves as both factory and meta, so every instance returns the same shared
     * object.
     */
    companion object : FactoryBase, EventMeta
}
