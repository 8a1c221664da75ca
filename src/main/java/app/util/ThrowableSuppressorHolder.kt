package app.util

import defaults.DefaultThrowableSuppressor

/**
 * A holder for the [ThrowableSuppressor].
 * @suppress
 */
internal object ThrowableSuppressorHolder {

    /**
     * The helper used to add suppressed [Throwable]s.
     */
    @JvmField
    internal val helper: ThrowableSuppressor = DefaultThrowableSuppressor()

}
