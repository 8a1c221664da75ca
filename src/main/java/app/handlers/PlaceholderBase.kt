/*
 * Holds a listener that starts as NoOpUnitCallback and can be swapped, plus its creation time.
 */
package app.handlers

import app.display.TimedListenerHolder
import app.resume.NoOpUnitCallback

sealed class PlaceholderBase : TimedListenerHolder {
    private var listener: Function1<Any?, Any?> = NoOpUnitCallback as Function1<Any?, Any?>

    /**
     * Read once at construction; getTimeMillis returns this fixed wall-clock value.
     */
    private val timeMillis = System.currentTimeMillis()

    override fun getTimeMillis(): Long = timeMillis

    override fun getListener(): Function1<Any?, Any?> = listener

    override fun setListener(listener: Function1<*, *>) {
        this.listener = listener as Function1<Any?, Any?>
    }
}
