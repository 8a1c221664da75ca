/*
 * A plain class, not a singleton, whose instances each return 0x2f0, which is 752.
 */
package app.messenger

class SevenFiftyTwoSupplier : () -> Int {
    override fun invoke(): Int {
        return 0x2f0
    }
}
