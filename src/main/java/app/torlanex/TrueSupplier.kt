/*
 * Supplier that always returns true, so it can serve as a Boolean strategy switch.
 */
package app.torlanex

object TrueSupplier : Function0<Boolean> {
    override fun invoke(): Boolean {
        return true
    }
}
