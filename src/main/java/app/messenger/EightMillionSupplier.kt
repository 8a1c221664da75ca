/*
 * A singleton no-argument function that returns the fixed integer 8137168 on every call.
 */
package app.messenger

object EightMillionSupplier : () -> Int {
    override fun invoke(): Int {
        return 8137168
    }
}
