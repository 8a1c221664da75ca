package app.flow

/** The network events that the sensing flows hand on: a network available, or lost. */
typealias NetworkEvent = app.events.CellEvent
