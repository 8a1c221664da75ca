package app.base

import android.content.Context
import app.config.TargetedSource
import app.display.SuccessResult
import app.faq.Tracker
import app.flow.ContextFlow
import app.records.ExtendedRecord
import app.state.BaseStateHolder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

/** The users whose records the sync core picks (by name and flags). */
typealias User = app.sync3.User

/** One attempt of a probe, as a batch of them is handed to the sync manager: a record for the feature syncs. */
typealias ProbeAttempt = BaseStateHolder

/**
 * The sync core's local side, over the session's sink settings: it keeps the records handed to it
 * (in [events], after a delay or as a batch, under [lock]; those for the feature syncs in [records], until a send takes them) and answers a request for records (a TargetedSource by kind and name, a Tracker by flags) through
 * its listener with those it holds. Its handler tells the connection's status once it is
 * initialized enabled.
 */
class SyncManager(private val store: ExtendedRecord) {
    var handler: ContextFlow? = null

    /** The records held for the feature syncs. */
    val records = ArrayList<BaseStateHolder>()

    /** Where the records handed to the manager go, in the order handed on. */
    val events = RecordLog(records)

    /** Held while records are handed on. */
    val lock = Mutex()

    /** Hands [record] on to [events] once [delayMillis] has passed. */
    suspend fun flushAfter(record: Any?, delayMillis: Long) {
        delay(delayMillis)
        lock.withLock { events.write(record) }
    }

    /** Hands [batch] on to [events] at once, under the lock, which must be had within [timeoutMillis]. */
    suspend fun processBatch(batch: List<Any?>, timeoutMillis: Long) {
        withTimeout(timeoutMillis) { lock.withLock { batch.forEach(events::write) } }
    }

    /** The handler watches the connection only when enabled. */
    suspend fun initialize(context: Context, enabled: Boolean, flow: ContextFlow) {
        handler = flow.takeIf { enabled && store.enabled }
    }

    /** Lets go of [sent], the records that a send took; those handed on meanwhile stay. */
    fun release(sent: List<BaseStateHolder>) {
        synchronized(records) { records.removeAll { record -> sent.any { it === record } } }
    }

    fun shutdown() {
        handler = null
        synchronized(records) { records.clear() }
    }

    suspend fun dispatch(request: AbstractEvent) {
        val held = synchronized(records) {
            when (request) {
                is TargetedSource -> records.filter { it.createState() == request.data && it.name == request.name }
                is Tracker -> records.filter { it.flags() == request.type }
                else -> throw IllegalArgumentException("no such request: ${request.javaClass.simpleName}")
            }
        }
        request.listener.invoke(SuccessResult(held))
    }
}

/** The records written to it, in order; the feature syncs' records among them are also [held]. */
class RecordLog(private val held: MutableList<BaseStateHolder>) {
    val written = CopyOnWriteArrayList<Any?>()

    fun write(record: Any?) {
        written.add(record)
        if (record is BaseStateHolder) synchronized(held) { held.add(record) }
    }
}
