/*
 * Helpers for Wi-Fi scanning: converting a scan result's timestamp to milliseconds on the app
 * clock, and getting the WifiManager from a context.
 */
package app.scan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import app.clock.Clocks;
import java.util.concurrent.TimeUnit;
import kotlin.Lazy;
import org.jetbrains.annotations.NotNull;

public abstract class WifiUtils {
    // ScanResult.timestamp is in microseconds; it is added to the clock's base in millis
    public static final Long toEpochMillis(@NotNull ScanResult scanResult) {
        Lazy clock = Clocks.clock;
        // For a timestamp of 5,000,000 microseconds, 5,000 milliseconds are added to the clock
        // value; toMillis drops any sub-millisecond remainder.
        return Long.valueOf(((Number) Clocks.clock.getValue()).longValue() + TimeUnit.MICROSECONDS.toMillis(scanResult.timestamp));
    }

    public static final WifiManager getWifiManager(@NotNull Context context) {
        Object systemService = context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Any other service object, including null, yields null.
        if (systemService instanceof WifiManager) {
            return (WifiManager) systemService;
        }
        return null;
    }
}
