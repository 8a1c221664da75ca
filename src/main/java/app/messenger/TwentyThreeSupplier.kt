/*
 * A singleton no-argument function that returns 0x17, which is 23, on every call.
 */
package app.messenger

object TwentyThreeSupplier : () -> Int {
    override fun invoke(): Int {
        return 0x17
    }
}
