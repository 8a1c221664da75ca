package app.heartbeat

import app.codes.Flags
import app.meta.EventMeta

/** A record of something sent to the gateway: its stored id, name, time window and flags. */
data class Heartbeat(
    val id: Long,
    val name: String,
    val startTime: Long,
    val endTime: Long,
    val enabled: Boolean,
    val type: Flags,
) {
    companion object {
        /** The descriptor of the records of what is sent. */
        val SENDER: EventMeta = HeartbeatEvent()
    }
}

/** The descriptor of the records of what is sent. */
class HeartbeatEvent : EventMeta()
