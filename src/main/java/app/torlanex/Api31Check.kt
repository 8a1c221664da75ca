/*
 * Reports whether the device runs Android 12 (API 31, S) or newer.
 */
package app.torlanex

import android.os.Build

object Api31Check : Function0<Boolean> {
    override fun invoke(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }
}
