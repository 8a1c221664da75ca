/*
 * Sends a feedback heartbeat for a session through the client using retry, and maps the final
 * outcome through ResultMapper.
 */
package app.feedback

import app.heartbeat.Heartbeat
import app.codes.Flags
import app.config.TargetedSource
import app.config2.ResultMapper
import app.retry.retry

internal suspend fun FeedbackSender(
    sessionId: Long,
    config: Flags,
    client: CachedFlowSource
) = ResultMapper.fromOutcome(
    TargetedSource(Heartbeat.SENDER, "send_feedback", sessionId, config).retry {
        client.send(it)
    }
)
