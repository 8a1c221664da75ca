/*
 * Fetches the platform's default Bluetooth adapter, passing any thrown error to catchAndLog and
 * returning null on failure.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import app.init.catchAndLog

internal object DefaultAdapterProvider : () -> BluetoothAdapter? {
    @Suppress("DEPRECATION")
    override fun invoke(): BluetoothAdapter? {
        val result = runCatching { BluetoothAdapter.getDefaultAdapter() }
        result.catchAndLog()
        return result.getOrNull()
    }
}
