package app.cells

/**
 * The event that a cell flow hands on once its cells have been read in full.
 */
object CompletedCellEvent : CellEvent()
