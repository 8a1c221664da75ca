package app.flow

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal suspend fun FlowCollector<Any?>.pollingRelay(valueProvider: suspend () -> Any?, pollingIntervalMillis:Long)=
        coroutineScope {
            while (isActive) {
                ensureActive()
                // Null results are skipped rather than emitted.
                valueProvider()?.let { emit(it) }
                // The wait comes after each poll, so the first value is immediate.
                delay(pollingIntervalMillis)
            }
        }
