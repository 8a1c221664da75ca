/*
 * Immutable session event exposing its timestamp as startTime and the shared companion serializer
 * as its descriptor.
 */
package app.report

import app.base2.FactoryBase
import app.core.Measurement
import app.dispatcher.Dispatcher

data class SessionEvent(

    val timestamp: Long,

    val durationMillis: Long,

    val sessionId: Long,

    val source: Dispatcher,

    val tag: String?,

    val message: String?

) : Measurement() {

    companion object {
        /**
         * One instance shared by all SessionEvents.
         */
        val serializer = SessionEventSerializer()
    }

    /**
     * Descriptor of this event.
     */
    override val descriptor: FactoryBase
        get() = serializer

    /**
     * Start timestamp of the event.
     */
    override val startTime: Long
        get() = timestamp

    /**
     * This override replaces the data-class toString with the superclass version.
     */
    override fun toString(): String = super.toString()

}
