package app.flow3

import android.content.Context
import app.config.TimedSource
import app.core.MeasurementSummary
import app.core.PlaybackOptions
import app.display.FailureResult
import app.display.OutcomeBase
import app.display.SuccessResult
import app.store.BaseSuspendLambda
import app.store.createWorker
import app.sync4.SyncWorker
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * The sync core's wallet source: fetches wallet items (FetchPipeline) around the latest measurement
 * summary, and runs the requests it is handed one after another (ItemLoop) against the record
 * service.
 */
class WalletRepository(
    val context: Context,
    api: WalletApi?,
    val uploadService: SyncWorker?,
    val config: PlaybackOptions,
) : ServiceFactory {
    /** The record service; the component initializer starts it before it makes this source. */
    val api: WalletApi = api!!

    val scope = createWorker()

    val store = SummaryStore()

    val fetcher = RequestQueue()

    /** The latest summaries the record service holds whose time lies within the window of now. */
    suspend fun findNearbyEntries(now: Long): MeasurementSummary? =
        latestSummaries().firstOrNull { abs(now - it.count) < config.window }

    /** The summary of those the record service holds whose time is closest to the given one. */
    suspend fun findClosestEntry(time: Long): MeasurementSummary? =
        latestSummaries().minByOrNull { abs(time - it.count) }

    private suspend fun latestSummaries(): List<MeasurementSummary> =
        (api.dispatch(TimedSource(MeasurementSummary.DESCRIPTOR, config.retries)) as List<*>?)
            .orEmpty().filterIsInstance<MeasurementSummary>()

    /** Sends a request to the record service and answers its listener with the outcome. */
    suspend fun collectResult(item: BaseSuspendLambda) {
        val outcome: OutcomeBase = try {
            SuccessResult(api.dispatch(item))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FailureResult(e)
        }
        item.listener.invoke(outcome)
    }

    override suspend fun fail(context: CoroutineContext): OutcomeBase = FetchPipeline(this, context)()

    override suspend fun ready(): Boolean = api.awaitReady()

    /** The upload service's sync state, the summary a fetch reuses while it is recent. */
    inner class SummaryStore {
        fun cachedSummary(): MeasurementSummary? = uploadService?.syncState
    }

    /** The requests handed to this source, in the order they came. */
    class RequestQueue {
        private val requests = Channel<Any>(Channel.UNLIMITED)

        fun entries(): ReceiveChannel<Any> = requests

        fun add(request: Any) {
            requests.trySend(request)
        }
    }
}
