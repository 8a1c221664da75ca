/*
 * Wraps listEntries of the given data source as a no-argument suspend function.
 */
package app.sync3

import app.data.DataSource2

class PrefetchLambda(private val source: DataSource2) : suspend () -> Unit {
    override suspend fun invoke() {
        source.listEntries()
    }
}
