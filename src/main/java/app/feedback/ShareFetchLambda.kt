/*
 * Builds a two-item list from two retried requests against the same share repository, one named
 * "share" and one "share_with_friends", both using the same start time and flags. Each request is
 * wrapped in a TargetedSource and handed to Retrier.retry with a lambda that calls the
 * repository's onRequest. The two run blocks execute one after the other, so the second request
 * starts only after the first retry has returned.
 */
package app.feedback

import app.codes.Flags
import app.config.TargetedSource
import app.config2.ConfigResults
import app.heartbeat.Heartbeat
import app.retry.Retrier
import kotlinx.coroutines.CoroutineScope

internal class ShareFetchLambda(
    private val since: Long,
    private val userId: Flags,
    private val shareRepository: ItemFlowSource,
) : suspend (CoroutineScope) -> List<Heartbeat?> {
    override suspend operator fun invoke(scope: CoroutineScope): List<Heartbeat?> {
        val params = userId
        return listOf(
            run {
                val attempt: suspend (TargetedSource) -> Unit = ShareLambda(shareRepository)
                val result = Retrier.retry(
                    TargetedSource(
                        Heartbeat.SENDER,
                        "share",
                        since,
                        params
                    ),
                    attempt,
                )
                // The cast throws if unwrap yields a non-null value that is not a Heartbeat; a
                // null result stays null in the list.
                ConfigResults.unwrap(result) as Heartbeat?
            },
            run {
                val attempt: suspend (TargetedSource) -> Unit = ShareWithFriendsLambda(shareRepository)
                val result = Retrier.retry(
                    TargetedSource(
                        Heartbeat.SENDER,
                        "share_with_friends",
                        since,
                        params
                    ),
                    attempt,
                )
                ConfigResults.unwrap(result) as Heartbeat?
            }
        )
    }
}
