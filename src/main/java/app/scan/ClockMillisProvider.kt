/*
 * Supplies the current wall-clock time in milliseconds as a reusable function object.
 */
package app.scan

object ClockMillisProvider: () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
