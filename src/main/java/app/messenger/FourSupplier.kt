/*
 * A singleton no-argument function that returns 0x04, that is 4, on every call.
 */
package app.messenger

object FourSupplier : () -> Int {
    override fun invoke(): Int {
        return 0x04
    }
}
