package app.base

import app.display.TimedListenerHolder

/**
 * Sealed: every subtype is known at compile time.
 */
sealed class AbstractEvent : TimedListenerHolder
