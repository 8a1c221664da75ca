/*
 * Supplies the fixed value 542 every time it is invoked.
 */
package app.messenger

object ConstantFiveFortyTwoSupplier : Function0<Int> {
    override fun invoke(): Int = 542
}
