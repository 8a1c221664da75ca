/*
 * Returns true only when an adapter exists and reports itself enabled.
 */
package app.bluetooth

internal object BluetoothEnabledCheck : () -> Boolean {
    override fun invoke(): Boolean = Breadcrumb.adapter()?.isEnabled == true
}
