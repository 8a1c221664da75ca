package app.livecells

import app.events.CellEvent

/**
 * The event that a cell flow hands on while its cells are being reported as they change.
 */
object LiveCellEvent : CellEvent()
