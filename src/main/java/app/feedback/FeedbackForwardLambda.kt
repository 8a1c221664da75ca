/*
 * Suspending function object that passes each request straight to the feedback repository's
 * onRequest.
 */
package app.feedback

import app.config.TargetedSource

internal class FeedbackForwardLambda(
    private val feedbackRepository: EmptyFlowSource,
) : suspend (TargetedSource) -> Unit {
    override suspend operator fun invoke(req: TargetedSource) {
        feedbackRepository.onRequest(req)
    }
}
