/*
 * A singleton no-argument function that returns the fixed integer 84132 on every call.
 */
package app.messenger

object EightyFourThousandSupplier : () -> Int {
    override fun invoke(): Int {
        return 84132
    }
}
