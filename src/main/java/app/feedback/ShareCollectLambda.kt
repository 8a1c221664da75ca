/*
 * Zero-argument suspending function that runs ShareFetchLambda with DefaultFlags inside a new
 * coroutine scope and returns its list of heartbeats.
 */
package app.feedback

import app.codes.DefaultFlags
import kotlinx.coroutines.coroutineScope

internal class ShareCollectLambda(
    private val shareRepository: ItemFlowSource,
    private val since: Long,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? =
        coroutineScope(ShareFetchLambda(since, DefaultFlags, shareRepository))
}
