/*
 * A singleton no-argument function that returns the fixed integer 14588 on every call.
 */
package app.messenger

object FourteenThousandSupplier : () -> Int {
    override fun invoke(): Int {
        return 14588
    }
}
