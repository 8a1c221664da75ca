/*
 * Strategy switch that makes CellScanner take its requestCellInfoUpdate path.
 */
package app.torlanex

object CellInfoUpdateEnabled : Function0<Boolean> {
    override fun invoke(): Boolean {
        return true
    }
}
