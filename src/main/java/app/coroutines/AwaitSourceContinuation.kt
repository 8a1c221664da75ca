/*
 * Suspends until the deferred completes and returns its untyped result.
 */
package app.coroutines

import kotlinx.coroutines.Deferred

suspend fun Deferred<*>.awaitSource(): Any? {
    return this.await()
}
