/*
 * A singleton no-argument function that returns 0x00, which is zero, on every call.
 */
package app.messenger

object ZeroSupplier : () -> Int {
    override fun invoke(): Int {
        return 0x00
    }
}
