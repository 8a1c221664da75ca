package app.cells

typealias CellEvent = app.events.CellEvent
