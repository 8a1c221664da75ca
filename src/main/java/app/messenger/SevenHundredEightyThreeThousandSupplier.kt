/*
 * A singleton no-argument function that returns the fixed integer 783505 on every call.
 */
package app.messenger

object SevenHundredEightyThreeThousandSupplier : () -> Int {
    override fun invoke(): Int {
        return 783505
    }
}
