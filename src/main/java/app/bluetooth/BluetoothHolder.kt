package app.bluetooth

import android.bluetooth.BluetoothAdapter

/** The default adapter, looked up once on first use. */
object BluetoothHolder {
    @JvmField
    val lazy: Lazy<BluetoothAdapter?> = lazy(DefaultAdapterProvider)
}
