/*
 * Decides which locally held records are due for sending and sends them through a retried call.
 * Each sync method gathers the items of one named record kind with its max age, and hasAnyOverdue
 * hands them to collectRecent. collectRecent keeps items flagged Code0.INSTANCE, splits the rest
 * through delayer, and compares the remainder with remote records fetched per meta, name and flags
 * group in processGroups. It then records what it kept, sends it, and releases it from syncer once
 * the send succeeds. resolve runs every sync, while runRequest, processRequests and
 * handleOutdatedEvent answer requests through their listener or callback.
 */
package app.sync3

import android.content.Context
import app.base.SyncManager
import app.clock.Timing
import app.codes.Code0
import app.codes.Flags
import app.compat.CompatAdapter
import app.compat.TraceSpan
import app.config.MapSource
import app.config.OptionsSource
import app.config.TaggedSource
import app.config.TargetedSource
import app.config.ThrottledScanCache
import app.data.DataSource2
import app.display.FailureResult
import app.display.OutcomeBase
import app.display.SuccessResult
import app.faq.Tracker
import app.fallback.FallbackEvent
import app.fallback.FallbackRecord
import app.flow.ContextFlow
import app.flow3.Dispatcher
import app.heartbeat.Heartbeat
import app.heartbeat.HeartbeatEvent
import app.limits.FilterStateHolder
import app.meta.EventMeta
import app.outcomes.valueOrDefault
import app.outcomes.valueOrNull
import app.availability.ReadyState
import app.parcel.Resolver
import app.records.ExtendedRecord
import app.report.ErrorEvent
import app.report.ReportEvent
import app.requests.EventRequest
import app.retry.Retrier
import app.session.EventRecord
import app.session.SessionStart
import app.startup2.BluetoothScanFlow
import app.startup2.CacheEntry
import app.state.BaseStateHolder
import app.state.DefaultState
import app.store.createWorker
import app.telemetry.model.SessionEvent
import app.telemetry.model.SessionRecord
import kotlin.math.abs
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ActionHandler2(
    private val context: Context,
    private val store: ExtendedRecord,
    val scheduler: Dispatcher,
    private val api: DataSource2
) : Resolver {

    /**
     * Scope in which updateEnabled launches ProcessCoroutine.
     */
    private val scope = createWorker()

    /**
     * Holds the records taken for sending until collectRecent releases them after a successful
     * send; its handler supplies the connection status used by handleOutdatedEvent.
     */
    val syncer = SyncManager(store)

    /** The server's entries, loaded on the first pass and again once older than the common max age. */
    val entries = CacheLoader(store.scheduledMaxAge, store.commonMaxAge, true, false, scheduler, PrefetchLambda(api))

    /**
     * Serializes processGroups, so concurrent passes never compare the same groups with the remote
     * records at the same time.
     */
    private val mutex = Mutex()

    /**
     * Built with a function giving each item's name; collectRecent splits items by interval
     * through it and then records which items it kept.
     */
    private val delayer = ThrottledScanCache({ handler ->
        handler.name
    })

    // True unless a remote record exists whose timestamp is younger than maxAgeMillis;
    // a failed lookup counts as not outdated.
    suspend fun isOutdated(
        meta: EventMeta,
        maxAgeMillis: Long,
        name: String,
        flags: Flags
    ): Boolean {
        // The branches compute whether the record is still fresh, and .not() inverts that at the
        // end. Example: with maxAgeMillis 60000 and 30000 ms elapsed, the branch yields true and
        // the method returns false.
        return when (val outcome = fetchRemote(meta, name, flags)) {
            is FailureResult -> {
                true
            }

            is SuccessResult -> {
                val state = outcome.value as BaseStateHolder?
                val timestampMillis = state?.timestamp()
                if (timestampMillis != null) {
                    Timing.elapsedMillis(timestampMillis, 0L, 1) < maxAgeMillis
                } else {
                    // A remote record without a timestamp counts as not fresh, so the method
                    // reports it as outdated.
                    false
                }
            }
        }.not()
    }

    /**
     * Wraps meta, name and flags in a filter and lets Retrier run SyncUpdateCoroutine on it; the
     * returned outcome is either a SuccessResult or a FailureResult.
     */
    suspend fun fetchRemote(meta: EventMeta, name: String, flags: Flags): OutcomeBase {
        val filter = FilterStateHolder(meta, User(name, flags))
        return Retrier.execute(filter, block = SyncUpdateCoroutine(this)::invoke)
    }

    // Groups items by meta, name and flags and keeps those whose timestamp differs
    // from the remote record's by more than thresholdMillis.
    suspend fun processGroups(
        items: List<BaseStateHolder>,
        thresholdMillis: Long,
        timestampOf: (BaseStateHolder) -> Long
    ): List<BaseStateHolder> {
        // Each distinct meta, name and flags combination costs one remote fetch, all done while
        // the mutex is held.
        return mutex.withLock {
            val result = ArrayList<BaseStateHolder>()
            items.groupBy { it.createState() }.forEach { (metaKey, metaGroup) ->
                metaGroup.groupBy { it.name }.forEach { (nameKey, nameGroup) ->
                    nameGroup.groupBy { it.flags() }.forEach { (flagsKey, flagsGroup) ->
                        val remote = fetchRemote(metaKey, nameKey, flagsKey)
                        when (remote) {
                            is SuccessResult -> {
                                val remoteState = remote.value as BaseStateHolder?
                                val remoteTimestamp = remoteState?.let(timestampOf)
                                when (remoteTimestamp) {
                                    // With no remote record, or one without a timestamp, the whole
                                    // group is kept.
                                    null -> {
                                        result.addAll(flagsGroup)
                                    }

                                    else -> {
                                        // Example: with remote 10000 and thresholdMillis 5000, an
                                        // item at 12000 (difference 2000) is dropped, while one at
                                        // 16000 (difference 6000) is kept.
                                        result.addAll(flagsGroup.filter { item ->
                                            abs(timestampOf(item) - remoteTimestamp) > thresholdMillis
                                        })
                                    }
                                }

                            }

                            is FailureResult -> {
                            }
                        }
                    }
                }
            }
            // Groups whose remote fetch failed add nothing here, so none of their items are sent
            // in this pass.
            result
        }
    }

    /**
     * Returns the values the send reports for the kept items, or an empty list when the input is
     * empty or the send fails.
     */
    suspend fun collectRecent(
        srcList: List<BaseStateHolder>,
        intervalMillis: Long
    ): List<Long> {
        if (srcList.isEmpty()) return emptyList()
        // Items flagged Code0.INSTANCE skip both the interval split and the remote comparison and
        // are always kept.
        val deferred = srcList.partition { it.flags() == Code0.INSTANCE }
        val pending = deferred.component1()
        // Removes by equality, so any other item equal to a Code0 item is dropped from the
        // remaining list too.
        val srcFlow = srcList - pending.toSet()
        val result = ArrayList<BaseStateHolder>()
        result.addAll(pending)
        when {
            // A zero or negative interval keeps every remaining item without any remote fetch.
            intervalMillis <= 0L -> result.addAll(srcFlow)
            else -> {
                val intervalData: Pair<List<BaseStateHolder>, List<BaseStateHolder>> =
                    delayer.partitionByInterval(srcFlow, intervalMillis)
                result.addAll(intervalData.first)
                val toProcess = intervalData.second
                // Only the second part of the split is checked against the remote records, using
                // each item's own timestamp on both sides.
                result.addAll(processGroups(toProcess, intervalMillis) { it.timestamp() })
            }
        }
        // Recorded before the send is made, so a failed send still counts these items as seen.
        delayer.recordLastSeen(result)
        val fetchTask = OptionsSource(result, ReadyState)
        val srcFlowFinal = Retrier.execute(fetchTask, block = SignalCollector(this)::invoke)
        // A failed send gives an empty list, which hasAnyOverdue and processRequests treat as
        // nothing sent, and the syncer keeps its records for the next pass; a send the record
        // service answers lets the syncer go of the records it took.
        return srcFlowFinal.valueOrNull<List<Long>>()?.also { syncer.release(result) } ?: emptyList()
    }

    /**
     * Initializes syncer first and only then launches ProcessCoroutine; returns this so calls can
     * be chained.
     */
    suspend fun updateEnabled(enabled: Boolean): ActionHandler2 {
        syncer.initialize(this.context, enabled, ContextFlow(context))
        scope.launch(block = ProcessCoroutine(this))
        return this
    }

    suspend fun syncScheduled(): Boolean {
        // Each sync method follows the same pattern: build a source from a record descriptor, a
        // kind name, a max age and Code0.INSTANCE, let Retrier run the kind's collector, and pass
        // the items to hasAnyOverdue. A failed retrieval yields false.
        val maxAge = store.scheduledMaxAge
        val sendResult = TargetedSource(FallbackRecord.DEFAULT_INSTANCE, "scheduled", maxAge, Code0.INSTANCE)
        val srcFlow3 = Retrier.execute(sendResult, block = EventCollector(this)::invoke)
        return srcFlow3.valueOrDefault(false) { items ->
            hasAnyOverdue(items, maxAge)
        }
    }

    suspend fun syncSharing(): Boolean {
        val maxAge = store.sharingMaxAge
        val sendResult = TargetedSource(CacheEntry.DEFAULT_INSTANCE, "sharing", maxAge, Code0.INSTANCE)
        val srcFlow3 = Retrier.execute(sendResult, block = CollectStep3(this)::invoke)
        return srcFlow3.valueOrDefault(false) { items ->
            hasAnyOverdue(items, maxAge)
        }
    }

    suspend fun syncShare(): Boolean {
        val maxAge = store.shareMaxAge
        val sendResult = TargetedSource(Heartbeat.SENDER, "share", maxAge, Code0.INSTANCE)
        val srcFlow3 = Retrier.execute(sendResult, block = CachedValueCoroutine(this)::invoke)
        return srcFlow3.valueOrDefault(false) { items ->
            hasAnyOverdue(items, maxAge)
        }
    }

    suspend fun syncFeedback(): Boolean {
        val feedbackTimeoutMillis = store.feedbackMaxAge
        val sendResult = TargetedSource(TraceSpan.DEFAULT, "submit_feedback", feedbackTimeoutMillis, Code0.INSTANCE)
        val srcFlow3 = Retrier.execute(sendResult, block = SyncStatusCoroutine(this)::invoke)
        return srcFlow3.valueOrDefault(false) { items ->
            hasAnyOverdue(items, feedbackTimeoutMillis)
        }
    }

    /**
     * Both the "shift" and "shop" kinds use the SessionRecord descriptor and shiftMaxAge.
     */
    suspend fun syncShift(): Boolean {
        val maxAge = store.shiftMaxAge
        val sendResult = TargetedSource(SessionRecord.DEFAULT_INSTANCE, "shift", maxAge, Code0.INSTANCE)
        val srcFlow3 = Retrier.execute(sendResult, block = EventRelay(this)::invoke)
        val _boolean: Boolean = srcFlow3.valueOrDefault(false) { items ->
            hasAnyOverdue(items, maxAge)
        }
        val srcFlow4 = TargetedSource(SessionRecord.DEFAULT_INSTANCE, "shop", maxAge, Code0.INSTANCE)
        val srcFlow6 = Retrier.execute(srcFlow4, block = CollectStep2(this)::invoke)
        val shopResult: Boolean = srcFlow6.valueOrDefault(false) { items ->
            hasAnyOverdue(items, maxAge)
        }
        // Both sends have already run before this line, so the result is true if either of them
        // reported an overdue item.
        return _boolean || shopResult
    }

    suspend fun syncShopping(): Boolean {
        val maxAge = store.shoppingCenterMaxAge
        val sendResult = TargetedSource(EventRecord.DEFAULT, "shopping_center", maxAge, Code0.INSTANCE)
        val srcFlow3 = Retrier.execute(sendResult, block = EventDispatcher(this)::invoke)
        return srcFlow3.valueOrDefault(false) { items ->
            hasAnyOverdue(items, maxAge)
        }
    }

    suspend fun syncShareWithFriends(): Boolean {
        val maxAge = store.shareMaxAge
        // Shares shareMaxAge and the CachedValueCoroutine collector with syncShare and differs
        // from it only in the kind name.
        val sendResult = TargetedSource(Heartbeat.SENDER, "share_with_friends", maxAge, Code0.INSTANCE)
        val srcFlow3 = Retrier.execute(sendResult, block = CachedValueCoroutine(this)::invoke)
        return srcFlow3.valueOrDefault(false) { items ->
            hasAnyOverdue(items, maxAge)
        }
    }

    suspend fun syncSumTotal(): Boolean {
        val maxAge = store.commonMaxAge
        // The only kind built as a Tracker over ErrorEvent.serializer rather than as a
        // TargetedSource.
        val sendResult = Tracker(ErrorEvent.serializer, "sum_total", maxAge, Code0.INSTANCE)
        val srcFlow3 = Retrier.execute(sendResult, block = CollectStep(this)::invoke)
        return srcFlow3.valueOrDefault(false) { items ->
            hasAnyOverdue(items, maxAge)
        }
    }

    suspend fun syncSendFeedback(): Boolean {
        val maxAge = store.commonMaxAge
        val sendResult = TargetedSource(Heartbeat.SENDER, "send_feedback", maxAge, Code0.INSTANCE)
        val srcFlow3 = Retrier.execute(sendResult, block = EventForwarder(this)::invoke)
        return srcFlow3.valueOrDefault(false) { items ->
            hasAnyOverdue(items, maxAge)
        }
    }

    override suspend fun resolve(): Boolean {
        // Every sync runs in turn, even after one has returned false, because all results are
        // collected before all() is evaluated; the method is true only when all nine are true.
        return buildList {
            add(syncSharing())
            add(syncShift())
            add(syncShopping())
            add(syncFeedback())
            add(syncSendFeedback())
            add(syncSumTotal())
            add(syncScheduled())
            add(syncShare())
            add(syncShareWithFriends())
        }.all { result -> result }
    }

    override suspend fun isEnabled(): Boolean = store.enabled

    /**
     * Delegates to syncer.shutdown and returns whatever that returns.
     */
    suspend fun checkHealth(): Any {
        return syncer.shutdown()
    }

    suspend fun hasPending(timestamp: BaseStateHolder?, delayMillis: Long): Boolean {
        // A missing item or a failed send gives null, which becomes 0 and so false; only a
        // positive first value counts as pending.
        val delayThreshold = collectDeferred(timestamp, delayMillis) ?: 0L
        return delayThreshold > 0L
    }

    suspend fun hasAnyOverdue(data: List<BaseStateHolder>, delayMillis: Long): Boolean {
        // An empty list from a failed or empty send gives false.
        return collectRecent(data, delayMillis).any { item -> item > 0L }
    }

    /**
     * A non-null item is run through collectRecent on its own, which sends it if kept; only the
     * first returned value is used.
     */
    suspend fun collectDeferred(timestamp: BaseStateHolder?, delayMillis: Long): Long? {
        return when (timestamp) {
            is BaseStateHolder -> {
                collectRecent(
                    srcList = listOf(timestamp),
                    intervalMillis = delayMillis
                ).firstOrNull()
            }

            null -> {
                null
            }
        }
    }

    suspend fun processRequests(req: MapSource) {
        // Each map key is used as the interval for its own list of items, and an entry succeeds
        // when collectRecent returns anything. An empty map reports true.
        val results = ArrayList<Boolean>(req.payloadMap.size)
        for ((key, value) in req.payloadMap as Map<Long, List<BaseStateHolder>>) {
            results.add(collectRecent(value, key).isNotEmpty())
        }
        val any1 = results.all { it }
        req.listener.invoke(
            SuccessResult(any1)
        )
    }

    suspend fun runRequest(req: TaggedSource) {
        // The seven senders are the descriptors of the synced records; any other route fails.
        val res: Boolean = when (val src = req.route) {
            is ReportEvent -> isOutdated(src, req.value, req.name, req.router)
            is SessionEvent -> isOutdated(src, req.value, req.name, req.router)
            is CompatAdapter -> isOutdated(src, req.value, req.name, req.router)
            is SessionStart -> isOutdated(src, req.value, req.name, req.router)
            is BluetoothScanFlow -> isOutdated(src, req.value, req.name, req.router)
            is HeartbeatEvent -> isOutdated(src, req.value, req.name, req.router)
            is FallbackEvent -> isOutdated(src, req.value, req.name, req.router)
            else -> throw NoWhenBranchMatchedException()
        }
        // Reached only for the seven listed routes; any other route throws before the listener is
        // called.
        req.listener.invoke(
            SuccessResult(res)
        )
    }

    /**
     * The callback is invoked exactly once on every path that returns normally.
     */
    suspend fun handleOutdatedEvent(event: EventRequest) {
        val outdated: Boolean = isOutdated(
            meta = SessionRecord.DEFAULT_INSTANCE,
            maxAgeMillis = event.maxAgeMillis,
            name = event.name,
            flags = event.flags
        )
        // A record that is still fresh is answered with an IllegalStateException failure and never
        // reaches the api.
        if (!outdated) {
            event.callback.invoke(
                FailureResult(IllegalStateException())
            )
            return
        }
        // "shift" saves and "shop" loads through the api, each with the handler's connection
        // status, or DefaultState when syncer has no handler; any other name fails with
        // IllegalArgumentException.
        val outcome: SuccessResult = when (event.name) {
            "shift" -> {
                val pair = api.saveItem(
                    event.flags,
                    syncer.handler?.getConnectionStatus() ?: DefaultState
                )
                SuccessResult(pair)
            }

            "shop" -> {
                val pair = api.loadItem(
                    event.flags,
                    syncer.handler?.getConnectionStatus() ?: DefaultState
                )
                SuccessResult(pair)
            }

            else -> {
                event.callback.invoke(
                    FailureResult(IllegalArgumentException())
                )
                return
            }
        }
        event.callback.invoke(outcome)
    }
}
