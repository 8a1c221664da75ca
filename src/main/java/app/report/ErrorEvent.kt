package app.report

import app.base2.FactoryBase
import app.codes.Flags
import app.meta.EventMeta
import app.state.BaseStateHolder

/**
 * Id is the timestamp, so events sharing a timestamp share an id; duration comes from delayMillis.
 */
data class ErrorEvent(

    val timestamp: Long,

    val eventName: String,

    val startMillis: Long,

    private val traceId: String,

    val count: Long?,

    val lineNumber: Int?,

    val columnNumber: Int?,

    val className: String?,

    val methodName: String?,

    val delayMillis: Long,

    val fatal: Boolean,

    val context: Flags

) : BaseStateHolder() {

    /* ───────────────────────── Descriptor ───────────────────────── */

    companion object {
        val serializer = ErrorEventSerializer()
    }

    /**
     * Descriptor of this event.
     */
    override fun getKind(): FactoryBase = serializer

    /**
     * Identifier of the event.
     */
    override val id: Long
        get() = timestamp

    override fun getTraceId(): String = eventName

    /**
     * Returns the same shared serializer that getKind uses.
     */
    override fun createState(): EventMeta = serializer

    /* ───────────────────────── Measurement ───────────────────────── */

    override fun getStartTime(): Long = startMillis

    override fun getDurationMillis(): Long = delayMillis

    override fun getAttributes(): Flags = context

    /**
     * Uses BaseStateHolder's toString instead of the data-class generated one.
     */
    override fun toString(): String = super.toString()

}
