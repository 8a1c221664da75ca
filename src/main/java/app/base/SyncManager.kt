package app.base

import android.content.Context
import app.config.TargetedSource
import app.display.SuccessResult
import app.faq.Tracker
import app.flow.ContextFlow
import app.records.ExtendedRecord
import app.state.BaseStateHolder

/**
 * The sync core's local side, over the session's sink settings: it keeps the records handed to it
 * and answers a request for records (a TargetedSource by kind and name, a Tracker by flags) through
 * its listener with those it holds. Its handler tells the connection's status once it is
 * initialized enabled.
 */
class SyncManager(private val store: ExtendedRecord) {
    var handler: ContextFlow? = null

    /** The records held for the feature syncs. */
    val records = ArrayList<BaseStateHolder>()

    /** The handler watches the connection only when enabled. */
    suspend fun initialize(context: Context, enabled: Boolean, flow: ContextFlow) {
        handler = flow.takeIf { enabled && store.enabled }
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
