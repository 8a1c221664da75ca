/*
 * Suspends until a store reports ready, treating a missing store as ready.
 */
package app.bootstrap

import app.status.BaseStore

object AwaitUtil {
    @JvmStatic
    suspend fun awaitOrTrue(store: BaseStore?): Boolean = store?.awaitReady() ?: true
}
