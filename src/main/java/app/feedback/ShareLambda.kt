/*
 * Suspending function object used for the "share" request; it passes the request to the share
 * repository's onRequest.
 */
package app.feedback

import app.config.TargetedSource

internal class ShareLambda(
    private val shareRepository: ItemFlowSource,
) : suspend (TargetedSource) -> Unit {
    override suspend operator fun invoke(req: TargetedSource) {
        shareRepository.onRequest(req)
    }
}
