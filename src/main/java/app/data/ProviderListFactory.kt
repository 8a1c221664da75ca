/*
 * Singleton supplier that builds a new list on every call, holding seven shared default instances,
 * a serializer and a sender in fixed order: session, event, error, trace, heartbeat, cache,
 * fallback.
 */
package app.data

import app.startup2.CacheEntry
import app.compat.TraceSpan
import app.fallback.FallbackRecord
import app.heartbeat.Heartbeat
import app.report.ErrorEvent
import app.session.EventRecord
import app.telemetry.model.SessionRecord

internal object ProviderListFactory : () -> List<Any> {

    override fun invoke(): List<Any> = listOf(
        SessionRecord.DEFAULT_INSTANCE,
        EventRecord.DEFAULT,
        ErrorEvent.serializer,
        TraceSpan.DEFAULT,
        Heartbeat.SENDER,
        CacheEntry.DEFAULT_INSTANCE,
        FallbackRecord.DEFAULT_INSTANCE
    )
}
