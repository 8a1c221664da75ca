package app.model2

import app.display.OutcomeBase

/** SettingsStore's callback until one is set: the answer is dropped. */
object SettingsCallbacks {
    @JvmField
    val DEFAULT: (OutcomeBase) -> Unit = {}
}
