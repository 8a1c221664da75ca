/*
 * Passes each collected cell event unchanged into the checker's networkChannel.
 */
package app.torlanex

import app.cells.CellEvent

internal suspend fun NetworkStatusChecker.forwardingCollectLambda(
    cell: CellEvent
) {
    networkChannel.emit(cell)
}
