/*
 * Works out which record to report as current and hands it to a caller's listener or callback,
 * remembering the last reported record in lastItem. process first resolves a record (a retried
 * fetch, else a record from the data source that is then prepared), loads candidate records and
 * filters them against the record's config. It then picks a candidate or a copy marked PolicyDone.
 * handleRequest stamps a label and tag from readFlag onto a request's record and publishes and
 * checks it according to its policy. Its PolicyCheck branch reads lastItem, so one of the storing
 * paths must run first.
 */
package app.insights

import app.advertising.AdIdRepository
import app.ads.AdValue
import app.availability.FailedState
import app.clock.timeSince
import app.config.ScanRecord2
import app.config.TimedSource
import app.config2.ConfigSettings
import app.config3.PolicyCheck
import app.config3.PolicyDone
import app.config3.PolicyPublish
import app.consent.expandConsentTypes
import app.data.DataSource2
import app.display.EntryType
import app.display.FailureResult
import app.display.LazyIntValueA
import app.display.LazyIntValueB
import app.display.LazyIntValueC
import app.display.LazyIntValueD
import app.display.SuccessResult
import app.display.TimedListenerHolder
import app.errors.ThrowableRecord
import app.errors.TimedRecord
import app.flow3.Dispatcher
import app.handlers.CallbackHolder
import app.handlers.ListenerHolder
import app.handlers.PendingRequest
import app.looper.ConfigLookup
import app.resume.DelayedResume
import app.resume.SuspendedResume
import app.retry.retry
import java.net.UnknownHostException

class SyncRepository(
    val client: Dispatcher,
    val source: DataSource2,
    val settings: ConfigSettings,
    isCritical: Boolean
) {

    @Volatile
    lateinit var lastItem: ScanRecord2

    /**
     * Runs the retry with ForwardFlowLambda and gives back its value only for a SuccessResult; any
     * other outcome yields null.
     */
    suspend fun fetchLatest(): ScanRecord2? {
        val descriptor = ScanRecord2.DESCRIPTOR
        val retryable = DelayedResume(descriptor, 5352L)
        val op = retryable.retry(block = ForwardFlowLambda(this))
        return (op as? SuccessResult)?.value as ScanRecord2?
    }

    /**
     * Falls back to the data source only when fetchLatest yields null, and runs only that fallback
     * record through prepareItem.
     */
    suspend fun resolveItem(): ScanRecord2? {
        val latestItem = fetchLatest()
        if (latestItem != null) return latestItem
        val item = source.findRecord()
        if (item == null) return null
        return prepareItem(item)
    }

    /**
     * Reports a FailureResult with a null message when the source has no record; neither branch
     * changes lastItem.
     */
    suspend fun dispatchResult(holder: CallbackHolder) {
        val item = source.findRecord()
        if (item == null) {
            holder.callback.invoke(FailureResult(null as String?))
            return
        }
        val preparedItem = prepareItem(item)
        holder.callback.invoke(SuccessResult(preparedItem))
    }

    /**
     * Every path invokes the listener exactly once; all but the unresolved-record failure also
     * store what was reported in lastItem.
     */
    suspend fun process(holder: ListenerHolder) {
        val item = resolveItem()
        if (item == null) {
            val exception = UnknownHostException()
            holder.listener.invoke(FailureResult(exception))
            return
        }
        val records = fetchCandidates()
        if (records.isEmpty()) {
            notifyAndStore(holder, item)
            return
        }
        val filtered = filterByStatus(item.config, records)
        if (filtered.isEmpty()) {
            notifyAndStore(holder, item)
            return
        }
        // The exact match is the first filtered record whose config equals the resolved record's
        // config.
        val exact = filtered.firstOrNull { it.config == item.config }
        if (exact != null && exact.policy == PolicyPublish && exact.config != LazyIntValueD) {
            // Published entries older than the configured limit are reported as done
            val diff = exact.duration.timeSince()
            // The limit is parsed from a string, so a non-numeric value throws
            // NumberFormatException; with diff 10 and limit 10 the copy marked PolicyDone is
            // reported.
            val limit = ConfigLookup.readConfig(ConfigLookup(), 77874L.toString()).toLong()
            if (diff >= limit) {
                val expired = exact.copy(policy = PolicyDone)
                holder.listener.invoke(SuccessResult(expired))
                lastItem = expired
            } else {
                holder.listener.invoke(SuccessResult(exact))
                lastItem = exact
            }
            return
        }
        // A PolicyCheck record takes precedence over the exact match; only when none exists is the
        // exact match used.
        val check = filtered.firstOrNull { it.policy == PolicyCheck }
        val candidate = check ?: exact
        if (candidate == null) {
            notifyAndStore(holder, item)
            return
        }
        if (candidate.policy == PolicyPublish && candidate.config == LazyIntValueD) {
            val done = item.copy(policy = PolicyDone)
            holder.listener.invoke(SuccessResult(done))
            lastItem = done
            return
        }
        // For example, endTime 200 against a candidate duration of 150 reports the resolved record
        // as done instead of the candidate.
        if (item.endTime > candidate.duration) {
            val done = item.copy(policy = PolicyDone)
            holder.listener.invoke(SuccessResult(done))
            lastItem = done
            return
        }
        if (candidate.policy == PolicyDone) {
            holder.listener.invoke(SuccessResult(candidate))
            lastItem = candidate
            return
        }
        // This local value shadows the settings property; a null label on either side that differs
        // from the other also leads to the done copy.
        val settings = readFlag()
        if (candidate.label != settings.label) {
            val done = item.copy(policy = PolicyDone)
            holder.listener.invoke(SuccessResult(done))
            lastItem = done
            return
        }
        holder.listener.invoke(SuccessResult(candidate))
        lastItem = candidate
    }

    /**
     * The entry list only supplies its size, four, to TimedSource; a FailureResult becomes an
     * empty list, which process treats as having no candidates.
     */
    suspend fun fetchCandidates(): List<ScanRecord2> {
        val entries = listOf<EntryType>(LazyIntValueD, LazyIntValueB, LazyIntValueA, LazyIntValueC)
        val size = entries.size
        val retryable = TimedSource(ScanRecord2.DESCRIPTOR, size)
        val op = retryable.retry(block = StateCollectLambda(this))
        return when (op) {
            is SuccessResult -> op.value as List<ScanRecord2>
            is FailureResult -> emptyList()
        }
    }

    /**
     * Reports the record as a success, then stores it as the last record.
     */
    fun notifyAndStore(holder: TimedListenerHolder, item: ScanRecord2) {
        holder.listener.invoke(SuccessResult(item))
        lastItem = item
    }

    /**
     * A null label fails the request with a NullPointerException before the record is changed or
     * lastItem is touched.
     */
    suspend fun handleRequest(request: PendingRequest) {
        val settings = readFlag()
        val label = settings.label
        if (label == null) {
            val exception = NullPointerException()
            request.callback.invoke(FailureResult(exception))
            return
        }
        val item = request.item
        item.label = label
        item.tag = settings.tag
        // Policies other than the three handled here get no callback at all.
        when (item.policy) {
            PolicyDone -> {
                request.callback.invoke(SuccessResult(request.item))
            }
            PolicyPublish -> {
                publish(item)
                checkAccepted(item)
                notifyAndStore(request, item)
            }
            PolicyCheck -> {
                // A record whose config matches the last stored one is published only if the
                // source accepts it.
                if (item.config == lastItem.config) {
                    val accepted = checkAccepted(item)
                    if (accepted) {
                        val updated = item.copy(policy = PolicyCheck)
                        publish(updated)
                        notifyAndStore(request, updated)
                    } else {
                        val done = item.copy(policy = PolicyDone)
                        request.callback.invoke(SuccessResult(done))
                    }
                } else {
                    // Otherwise its config must be among the consent types expanded from the last
                    // record's config.
                    val allowed = lastItem.config.expandConsentTypes()
                    val allowedDefault = item.config in allowed
                    if (allowedDefault) {
                        val accepted = checkAccepted(item)
                        if (accepted) {
                            val updated = item.copy(policy = PolicyCheck)
                            publish(updated)
                            val newItem = item.copy(policy = PolicyCheck)
                            request.callback.invoke(SuccessResult(newItem))
                            lastItem = newItem
                        } else {
                            val done = item.copy(policy = PolicyDone)
                            request.callback.invoke(SuccessResult(done))
                        }
                    } else {
                        // A config outside that set is answered with the stored last record, left
                        // unchanged.
                        request.callback.invoke(SuccessResult(lastItem))
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Maps the source's page result to acceptance: a TimedRecord counts as accepted, a
     * ThrowableRecord as refused.
     */
    suspend fun checkAccepted(it: ScanRecord2): Boolean {
        val result = source.fetchPage(it)
        return when (result) {
            is TimedRecord -> true
            is ThrowableRecord -> false
        }
    }

    /**
     * The retry's outcome is discarded, so a failed publish is not reported to callers.
     */
    suspend fun publish(it: ScanRecord2) {
        val retryable = SuspendedResume(it, FailedState)
        retryable.retry(block = ForwardDeviceLambdaAlt(this))
    }

    /**
     * settings.enabled chooses whether the label and tag come from the loaded data's settings or
     * from its adInfo.
     */
    suspend fun readFlag(): AdValue {
        val data = AdIdRepository.loadAfterDelay()
        return if (settings.enabled) {
            data.settings
        } else {
            data.adInfo
        }
    }

    /**
     * Keeps, in order, the records whose config is among the consent types expanded from the given
     * entry; an empty input yields an empty list.
     */
    suspend fun filterByStatus(from: EntryType, list: List<ScanRecord2>): List<ScanRecord2> {
        return list.filter {
            from.expandConsentTypes().contains(it.config)
        }
    }

    /**
     * The copy made here is returned whatever the retry outcome, so a failed retry does not stop
     * the record from being used.
     */
    suspend fun prepareItem(it: ScanRecord2): ScanRecord2 {
        val newItem = it.copy(5352L)
        val retryable = SuspendedResume(newItem, FailedState)
        val op = retryable.retry(block = ForwardDeviceLambda(this))
        val id = (op as? SuccessResult)?.value as Long?
        return newItem
    }
}
