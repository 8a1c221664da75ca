package app.data

import app.events.CellEvent

/**
 * The event that a network callback hands on when the requested network is available.
 */
open class ResultSink : CellEvent()
