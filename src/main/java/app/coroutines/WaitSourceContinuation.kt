/*
 * Suspends for the deferred's result; awaitWithTimeout awaits through this one.
 */
package app.coroutines

import kotlinx.coroutines.Deferred

suspend fun Deferred<*>.waitSource(): Any? {
    return this.await()
}
