/*
 * Captures device details, filling release, SDK level, model and manufacturer from
 * android.os.Build at construction unless the caller passes them.
 */
package app.device

import android.os.Build
import java.util.Locale
import app.coroutine.ClientIdentity
import app.pairs.PairBase

/**
 * deviceId is the only var, so it can change after construction; signature's field is transient,
 * which Gson skips by default.
 */
data class DeviceSnapshot2(
    val items: List<Locale>,
    var deviceId: String?,
    val locale: String,
    val carrier: String?,
    val region: String,
    val release: String = Build.VERSION.RELEASE,
    val sdkVersion: Int = Build.VERSION.SDK_INT,
    val model: String = Build.MODEL,
    val manufacturer: String = Build.MANUFACTURER,
    val flags: List<Int>,
    @Transient val signature: ClientIdentity,
) : PairBase() {
    override fun toString(): String = super.toString()
}
