package app.base

import app.display.TimedListenerHolder

/**
 * Abstract, as its subtypes live in other packages.
 */
abstract class AbstractEvent(marker: Any?) : TimedListenerHolder
