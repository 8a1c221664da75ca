package app.handlers

import app.display.TimedListenerHolder

/**
 * Sealed, so the set of direct subclasses is fixed at compile time.
 */
sealed class PlaceholderBase : TimedListenerHolder {
}
