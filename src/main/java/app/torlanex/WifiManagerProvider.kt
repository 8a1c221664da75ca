/*
 * Supplies the application's WifiManager on demand, giving null when the lookup fails or returns
 * another type.
 */
package app.torlanex

import android.content.Context
import android.net.wifi.WifiManager
import kotlin.jvm.functions.Function0

internal class WifiManagerProvider(
    private val app: NetworkStatusChecker
) : Function0<WifiManager?> {

    override operator fun invoke(): WifiManager? {
        return try {
            app.androidContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        } catch (e: Throwable) {
            // Every Throwable, errors included, is swallowed here.
            null
        }
    }

}
