package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

/**
 * Reads a device's facts without throwing: a read the platform refuses (such as a name without
 * BLUETOOTH_CONNECT) comes back null, or as an unknown type.
 */
object Breadcrumb {
    fun adapter(): BluetoothAdapter? = DefaultAdapterProvider()

    fun addressOf(device: BluetoothDevice): String? = runCatching { device.address }.getOrNull()

    fun nameOf(device: BluetoothDevice): String? = runCatching { device.name }.getOrNull()

    fun typeOf(device: BluetoothDevice): Int =
        runCatching { device.type }.getOrDefault(BluetoothDevice.DEVICE_TYPE_UNKNOWN)
}
