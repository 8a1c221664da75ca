package app.state

import app.core.Measurement
import app.callbacks.CallbackDefaults
import app.callbacks.EventMeta

/**
 * Sealed, so every subclass must be declared in this package and module.
 */
sealed class BaseStateHolder : Measurement(), CallbackDefaults {
    abstract fun createState(): EventMeta
}
