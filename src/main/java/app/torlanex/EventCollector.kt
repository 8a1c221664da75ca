/*
 * Hands one cell event to the block and suspends until the block returns.
 */
package app.torlanex

import app.events.CellEvent

suspend fun eventCollector(event: CellEvent, block: suspend (CellEvent) -> Unit) {
    block(event)
}
