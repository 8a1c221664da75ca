package app.feedback

import api.ApiClient
import app.codes.Flags
import app.config.TargetedSource

/** The sent feedback's source on the gateway. */
class CachedFlowSource(client: ApiClient, val startTime: Long) : SourceFlow(client) {

    suspend fun send(req: TargetedSource) = onRequest(req)

    companion object {
        /** Sends the feedback once, with retries: what the gateway stored, or null. */
        suspend fun loadOnce(repository: CachedFlowSource, since: Long, flags: Flags): Any? =
            FeedbackSender(since, flags, repository)
    }
}
