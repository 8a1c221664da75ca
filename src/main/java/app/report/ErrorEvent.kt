/*
 * Immutable error event that exposes its fields through BaseStateHolder's overridden members. Both
 * descriptor and createState return the one serializer kept in the companion object, which every
 * ErrorEvent shares.
 */
package app.report

import app.base2.FactoryBase
import app.codes.Flags
import app.meta.EventMeta
import app.state.BaseStateHolder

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
        /**
         * Created once and shared by every ErrorEvent instance.
         */
        val serializer = ErrorEventSerializer()
    }

    /**
     * Descriptor of this event.
     */
    override val descriptor: FactoryBase get() = serializer

    /**
     * Identifier of the event.
     */
    override fun timestamp(): Long = timestamp

    override val name: String get() = eventName

    /**
     * address is the only public way to read the private traceId.
     */
    override fun address(): String = traceId

    /**
     * Returns the same shared serializer that descriptor uses.
     */
    override fun createState(): EventMeta = serializer

    /* ───────────────────────── Measurement ───────────────────────── */

    override val startTime: Long get() = startMillis

    /**
     * The duration comes from delayMillis.
     */
    fun getDurationMillis(): Long = delayMillis

    override fun flags(): Flags = context

    /**
     * This explicit override replaces the data-class toString, so the superclass text is used.
     */
    override fun toString(): String = super.toString()

}
