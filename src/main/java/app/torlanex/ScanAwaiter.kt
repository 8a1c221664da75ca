/*
 * Picks the Android 12+ scan or the older scan, using the scanner's isAtLeastApi31 switch.
 */
package app.torlanex

import android.telephony.CellInfo

suspend fun CellScanner.scanAwaiter(block: suspend (List<CellInfo>) -> Unit) {
    if (isAtLeastApi31()) {
        runApi31Scan(block)
    } else {
        runLegacyScan(block)
    }
}
