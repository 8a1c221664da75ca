/*
 * Zero-argument suspending function that sends one "shopping_center" request through Retrier.retry
 * to the handler's onRequest. The request is tagged with EventRecord.DEFAULT, the start time and
 * DefaultFlags, and the function returns the unwrapped retry result.
 */
package app.feedback

import app.codes.DefaultFlags
import app.config.TargetedSource
import app.config2.ConfigResults
import app.session.EventRecord
import app.retry.Retrier

internal class ShoppingCenterFetchLambda(
    private val since: Long,
    private val shareRepository: SourceFlow,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        val params = DefaultFlags
        val attempt: suspend (TargetedSource) -> Unit = ForwardToCollectorLambda(shareRepository)
        val r = Retrier.retry(
            TargetedSource(
                EventRecord.DEFAULT,
                "shopping_center",
                since,
                params
            ),
            attempt,
        )
        return ConfigResults.unwrap(r)
    }
}
