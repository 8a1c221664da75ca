/*
 * Picks a reference entry for the current time, then starts a retried fetch built from that entry
 * and the repository config. A cached summary is reused while its count lies within config.timeout
 * milliseconds of now. Otherwise nearby entries are looked up, and if that gives null the closest
 * entry is tried. With no entry at all it returns a FailureResult and never calls the retrier;
 * otherwise Retrier.retry runs EventForwarder, with completion and error handlers built on the
 * same repo.
 */
package app.flow3

import app.bootstrap.AbstractBase
import app.bootstrap.FirstState
import app.bootstrap.SecondState
import app.bootstrap.ThirdState
import app.chucker.transform.ConfigItem
import app.display.FailureResult
import app.display.OutcomeBase
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import app.retry.Retrier

class FetchPipeline(private val repo: WalletRepository, private val context: CoroutineContext) {
    suspend operator fun invoke(): OutcomeBase {
        val now = System.currentTimeMillis()
        val cached = repo.store.cachedSummary()
        // Reuse the cached summary while it is still within the configured timeout
        val current = if (cached != null && abs(now - cached.count) < repo.config.timeout) {
            cached
        } else {
            repo.findNearbyEntries(now)
        }
        // This fallback reads the clock again rather than reusing the earlier now.
        val entry = current ?: repo.findClosestEntry(System.currentTimeMillis())
        if (entry == null) {
            return FailureResult(IllegalStateException())
        }
        val states = listOf<AbstractBase>(
            FirstState.INSTANCE, SecondState.INSTANCE, ThirdState.INSTANCE
        ).toList()
        // Strategies come from config.label split on commas, trimmed, with blanks dropped, so " a,
        // ,b " yields [a, b]; the entry's count becomes the retry count.
        return Retrier.retry(
            request = ConfigItem(
                /* states = */ states,
                /* pageLimit = */ repo.config.window,
                /* interval = */ repo.config.interval,
                /* retryCount = */ entry.count,
                /* context = */ context,
                /* onComplete = */ ListSaveAction(repo),
                /* onError = */ RequestCollector(repo),
                /* strategies = */ repo.config.label
                    .split(",")
                    .map { it.trim() }
                    .filter { it.isNotBlank() }
            ),
            block = EventForwarder(repo)::invoke
        )
    }
}
