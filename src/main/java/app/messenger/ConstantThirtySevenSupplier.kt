/*
 * Supplies the fixed value 37 every time it is invoked.
 */
package app.messenger

object ConstantThirtySevenSupplier : Function0<Int> {
    override fun invoke(): Int = 37
}
