/*
 * Calls fetchShift then fetchShop with the same arguments and returns both results in a two-item
 * list in that order.
 */
package app.chucker.transform

import app.codes.Flags
import app.telemetry.model.SessionRecord

suspend fun fetchBatch(client: SyncRepository, delay: Long, altDelay: Flags): List<SessionRecord?> {
    val deferredShift = client.fetchShift(delay, altDelay)
    val deferredShop = client.fetchShop(delay, altDelay)

    return listOf(
        deferredShift,
        deferredShop
    )
}
