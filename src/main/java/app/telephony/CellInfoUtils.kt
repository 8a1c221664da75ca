package app.telephony

import android.os.Build
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import app.clock.Clocks
import app.codes.Flags
import app.report.ErrorEvent
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Возвращает время в `Unix Epoch` на момент сканирования соты.
 */
internal fun getCellTimestampMillis(cell: CellInfo): Long =
    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Both sources count from boot on the elapsedRealtime clock. Before API 30 the value is in
        // nanoseconds and is converted to milliseconds.
        cell.timestampMillis // API 30
    } else {
        @Suppress("DEPRECATION")
        TimeUnit.NANOSECONDS.toMillis(cell.timeStamp)
    }) + Clocks.clock.value as Long // перевод из `elapsedRealtime` в `currentTimeMillis`

/**
 * runCatching catches any Throwable, including NoSuchMethodError. A getter missing on an older
 * platform therefore yields null instead of crashing.
 */
private fun <T, R> safeInvoke(receiver: T, block: (T) -> R): R? =
    runCatching { block(receiver) }.getOrNull()

/**
 * The fallback runs only when the getter throws or returns null. Int fallbacks lose leading zeros:
 * an MNC of 01 read as 1 becomes "1".
 */
private fun <T> invokeWithFallback(self: T, getter: (T) -> String?, fallback: (T) -> String?): String? =
    safeInvoke(self, getter) ?: safeInvoke(self, fallback)

internal fun List<CellInfo>.toCellInfoModels(flags: Flags): List<ErrorEvent> {
    // This resolves to "CellInfo" and is the prefix stripped from each subclass name.
    val commonClassName = (CellInfo::class.simpleName ?: return emptyList())
    return mapNotNull { cellInfo ->
        val timestampMillis: Long?
        val lac: Int?
        val signalStrength: Int?
        val mcc: String?
        val mnc: String?
        val cid: Long?
        val type = cellInfo::class.simpleName
            ?.substringAfter(commonClassName)
            ?.lowercase(Locale.ROOT)
            ?: return@mapNotNull null

        // Each branch must assign every val exactly once, or the definite-assignment check fails.
        when (cellInfo) {
            is CellInfoGsm -> {
                cid = cellInfo.cellIdentity.cid.toLong()
                lac = cellInfo.cellIdentity.lac
                signalStrength = cellInfo.cellSignalStrength.dbm
                mcc = cellInfo.cellIdentity.let { identity ->
                    invokeWithFallback(
                        identity,
                        { it.mccString },
                        { identity.mcc.toString() }
                    )
                }
                mnc = cellInfo.cellIdentity.let { identity ->
                    invokeWithFallback(
                        identity,
                        { it.mncString },
                        { identity.mnc.toString() }
                    )
                }
                timestampMillis = getCellTimestampMillis(cellInfo)
            }
            is CellInfoLte -> {
                cid = cellInfo.cellIdentity.ci.toLong()
                lac = cellInfo.cellIdentity.tac
                signalStrength = cellInfo.cellSignalStrength.dbm
                mcc = cellInfo.cellIdentity.let { identity ->
                    invokeWithFallback(
                        identity,
                        { it.mccString },
                        { identity.mcc.toString() }
                    )
                }
                mnc = cellInfo.cellIdentity.let { identity ->
                    invokeWithFallback(
                        identity,
                        { it.mncString },
                        { identity.mnc.toString() }
                    )
                }
                timestampMillis = getCellTimestampMillis(cellInfo)
            }
            is CellInfoCdma -> {
                cid = cellInfo.cellIdentity.basestationId.toLong()
                // CDMA cells get no lac, mcc or mnc; cid comes from the base station id.
                lac = null
                signalStrength = cellInfo.cellSignalStrength.dbm
                mcc = null
                mnc = null
                timestampMillis = getCellTimestampMillis(cellInfo)
            }
            is CellInfoWcdma -> {
                cid = cellInfo.cellIdentity.cid.toLong()
                lac = cellInfo.cellIdentity.lac
                signalStrength = cellInfo.cellSignalStrength.dbm
                mcc = cellInfo.cellIdentity.let { identity ->
                    invokeWithFallback(
                        identity,
                        { it.mccString },
                        { identity.mcc.toString() }
                    )
                }
                mnc = cellInfo.cellIdentity.let { identity ->
                    invokeWithFallback(
                        identity,
                        { it.mncString },
                        { identity.mnc.toString() }
                    )
                }
                timestampMillis = getCellTimestampMillis(cellInfo)
            }
            is CellInfoTdscdma -> {
                cid = cellInfo.cellIdentity.cid.toLong()
                lac = cellInfo.cellIdentity.lac
                signalStrength = cellInfo.cellSignalStrength.dbm
                // There is no int fallback here, so mcc and mnc are null when the getters fail.
                mcc = cellInfo.cellIdentity.let { identity -> safeInvoke(identity) { identity.mccString } }
                mnc = cellInfo.cellIdentity.let { identity -> safeInvoke(identity) { identity.mncString } }
                timestampMillis = getCellTimestampMillis(cellInfo)
            }
            is CellInfoNr -> {
                signalStrength = cellInfo.cellSignalStrength.dbm
                val cellIdentity = cellInfo.cellIdentity
                // The identity is declared as the general CellIdentity type, so NR fields are read
                // only after this check.
                if (cellIdentity is CellIdentityNr) {
                    mcc = safeInvoke(cellIdentity) { cellIdentity.mccString }
                    mnc = safeInvoke(cellIdentity) { cellIdentity.mncString }
                    // nci is already a Long, so no widening is needed, unlike the Int cids above.
                    cid = cellIdentity.nci
                    lac = cellIdentity.tac
                } else {
                    mnc = null
                    cid = null
                    lac = null
                    mcc = null
                }
                timestampMillis = getCellTimestampMillis(cellInfo)
            }
            else -> {
                cid = null
                lac = null
                signalStrength = null
                mcc = null
                mnc = null
                timestampMillis = null
            }
        }

        // Only the else branch leaves timestampMillis null, so unrecognized CellInfo subclasses
        // never produce an event.
        if (timestampMillis == null) {
            null
        } else {
            // This is the conversion time, distinct from the scan time in timestampMillis.
            val capturedAt = System.currentTimeMillis()
            ErrorEvent(
                timestamp = 0,
                eventName = "sum_total",
                startMillis = timestampMillis,
                traceId = type,
                count = cid,
                lineNumber = lac,
                columnNumber = signalStrength,
                className = mcc,
                methodName = mnc,
                delayMillis = capturedAt,
                fatal = false,
                context = flags
            )
        }
    }
}
