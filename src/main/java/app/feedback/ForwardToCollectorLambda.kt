/*
 * Suspending function object that forwards each request unchanged to the handler's onRequest.
 */
package app.feedback

import app.config.TargetedSource

internal class ForwardToCollectorLambda(
    private val handler: SourceFlow,
) : suspend (TargetedSource) -> Unit {
    override suspend operator fun invoke(req: TargetedSource) {
        handler.onRequest(req)
    }
}
