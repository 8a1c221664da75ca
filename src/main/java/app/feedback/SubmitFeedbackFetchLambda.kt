/*
 * Zero-argument suspending function that sends one "submit_feedback" request through Retrier.retry
 * to the feedback repository's onRequest. The request is tagged with TraceSpan.DEFAULT, the start
 * time and DefaultFlags, and the function returns the unwrapped retry result.
 */
package app.feedback

import app.codes.DefaultFlags
import app.config.TargetedSource
import app.config2.ConfigResults
import app.retry.Retrier
import app.compat.TraceSpan

internal class SubmitFeedbackFetchLambda(
    private val since: Long,
    private val feedbackRepository: EmptyFlowSource,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        val params = DefaultFlags
        val attempt: suspend (TargetedSource) -> Unit = FeedbackForwardLambda(feedbackRepository)
        val r = Retrier.retry(
            TargetedSource(
                TraceSpan.DEFAULT,
                "submit_feedback",
                since,
                params
            ),
            attempt,
        )
        return ConfigResults.unwrap(r)
    }
}
