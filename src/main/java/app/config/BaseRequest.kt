package app.config

import app.display.TimedListenerHolder

/** A request whose answer goes to its listener; the time names the kind of request. */
abstract class BaseRequest(marker: Any?) : TimedListenerHolder
