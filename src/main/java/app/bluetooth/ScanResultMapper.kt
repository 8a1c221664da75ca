/*
 * Builds ReportEntry records from three sources: BLE scan results, Bluetooth broadcast intents and
 * Wi‑Fi scan results. Each path fills the same positional fields, starting with 0 and an internal
 * id and ending with false. Both Bluetooth paths return null when no device can be read, while the
 * Wi‑Fi path always yields an entry. Broadcast entries get their category from selectByDeviceType.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.net.wifi.ScanResult as WifiScanResult
import android.os.Parcelable
import app.core.ReportEntry
import app.scan.WifiUtils
import app.clock.Clocks
import java.util.concurrent.TimeUnit

suspend fun mapScanResultSuspend(
    scanResult: ScanResult,
    timestamp: Long,
    accessLimit: Long,
    score: Long?,
    showAccess: Boolean,
    category: String,
    mapper: suspend (ScanRecord?) -> String?,
    recordId: Long,
): ReportEntry? {
    // Without a device there is no address to report, so the result is dropped.
    val device = scanResult.device ?: return null
    val record = scanResult.scanRecord
    // The name falls back to the advertised record name when the device has none, and mapper
    // receives the record even when it is null.
    return ReportEntry(
        0L,
        recordId,
        Breadcrumb.addressOf(device),
        Breadcrumb.nameOf(device) ?: record?.deviceName,
        scanResult.rssi,
        category,
        score,
        // Scan timestamps count from boot, so they are shifted onto the wall clock.
        (Clocks.clock.value as Long)
            + TimeUnit.NANOSECONDS.toMillis(scanResult.timestampNanos),
        accessLimit,
        showAccess,
        mapper(record),
        false,
    )
}

fun selectByDeviceType(
    device: BluetoothDevice?,
    bleCategory: String,
    hybridCategory: String,
): String =
    when (device?.let(Breadcrumb::typeOf)) {
        // LE and dual-mode devices get hybridCategory, while classic, unknown or null devices fall
        // through to bleCategory.
        BluetoothDevice.DEVICE_TYPE_LE, BluetoothDevice.DEVICE_TYPE_DUAL -> hybridCategory
        else -> bleCategory
    }

fun fromBroadcastIntent(
    intent: Intent,
    timestamp: Long,
    accessLimit: Long,
    offlineMode: Boolean,
    recordId: Long?,
    bleCategory: String,
    hybridCategory: String,
    internalId: Long,
): ReportEntry? {
    // A missing extra, a parcelable that is not a device, or a read error all make the result
    // null.
    val device =
        runCatching {
            intent.getParcelableExtra<Parcelable>(
                BluetoothDevice.EXTRA_DEVICE,
            ) as? BluetoothDevice
        }.getOrNull()
            ?: return null

    val rssi =
        runCatching {
            if (intent.hasExtra(BluetoothDevice.EXTRA_RSSI)) {
                // Short.MAX_VALUE marks an absent value, so a stored -60 becomes -60, while a
                // failed read becomes null.
                intent
                    .getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MAX_VALUE)
                    .takeIf { it != Short.MAX_VALUE }
            } else {
                null
            }
        }.getOrNull()?.toInt()

    val intentName =
        if (intent.hasExtra(BluetoothDevice.EXTRA_NAME)) {
            intent.getStringExtra(BluetoothDevice.EXTRA_NAME)
        } else {
            null
        }

    // A name carried in the intent wins over the device's own, and the caller's timestamp is used
    // without any shift.
    return ReportEntry(
        0L,
        internalId,
        Breadcrumb.addressOf(device),
        intentName ?: Breadcrumb.nameOf(device),
        rssi,
        selectByDeviceType(device, bleCategory, hybridCategory),
        recordId,
        timestamp,
        accessLimit,
        offlineMode,
        null,
        false,
    )
}

/**
 * hideAddress blanks the BSSID, and the scan's own epoch time is preferred, falling back to
 * timestamp when WifiUtils returns null.
 */
fun fromWifiScanResult(
    scanResult: WifiScanResult,
    timestamp: Long,
    accessLimit: Long,
    score: Long?,
    showAccess: Boolean,
    category: String,
    internalId: Long,
    hideAddress: Boolean,
): ReportEntry =
    ReportEntry(
        0L,
        internalId,
        if (hideAddress) null else scanResult.BSSID,
        scanResult.SSID,
        scanResult.level,
        category,
        score,
        WifiUtils.toEpochMillis(scanResult) ?: timestamp,
        accessLimit,
        showAccess,
        null,
        false,
    )
