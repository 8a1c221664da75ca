package app.feedback

import api.ApiClient
import app.config.TargetedSource
import app.heartbeat.Heartbeat

/** The shares' source: each share the gateway stores comes back as a Heartbeat of it, over
 * the request's window (its value) up to now. */
class ItemFlowSource(client: ApiClient, val endTime: Long) : SourceFlow(client) {
    override fun answer(req: TargetedSource, stored: Long): Any? {
        val now = System.currentTimeMillis()
        return Heartbeat(stored, req.name, now - req.value, now, true, req.dispatcher)
    }
}
