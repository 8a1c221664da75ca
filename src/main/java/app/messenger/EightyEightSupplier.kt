/*
 * A singleton no-argument function that returns the fixed integer 88 on every call.
 */
package app.messenger

object EightyEightSupplier : () -> Int {
    override fun invoke(): Int {
        return 88
    }
}
