package app.flow

import app.events.CellEvent

/**
 * Sealed, so its subclasses are limited to this package and module.
 */
sealed class BaseStateCoroutine : CellEvent()
