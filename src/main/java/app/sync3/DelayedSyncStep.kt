package app.sync3

import app.core.SessionConfig
import app.flow3.Dispatcher
import app.query.ScheduleQuery
import app.retry.Retrier
import app.schedule.PeriodicSyncStep
import app.time.toMillis
import app.types.QueryType
import kotlinx.coroutines.coroutineScope

internal class DelayedSyncStep(
    private val settings: SessionConfig,
    private val dispatcher: Dispatcher,
) {
    suspend operator fun invoke() {
        val startDelay = settings.initial.delay.toMillis()
        // The one-off schedule with the initial delay is applied, with retries, before periodic
        // syncing starts.
        Retrier.run(policies = ScheduleQuery(QueryType.SCHEDULE, startDelay)) {
            ApplyScheduleStep(dispatcher).invoke(it)
        }
        val interval = settings.periodic.interval.toMillis()
        // Suspends until the periodic step's coroutines finish.
        coroutineScope {
            PeriodicSyncStep(interval, dispatcher).invoke(this)
        }
    }
}
