/*
 * Runs the data source's record fetch, stamped with the current time.
 */
package app.sync3

import app.data.DataSource2

class ClockLambda(private val owner: DataSource2) : suspend () -> Unit {
    override suspend fun invoke() {
        owner.fetchRecords(System.currentTimeMillis())
    }
}
