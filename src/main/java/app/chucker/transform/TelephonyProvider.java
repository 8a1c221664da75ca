package app.chucker.transform;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.jetbrains.annotations.NotNull;

import app.coroutines2.q_2;
import app.coroutines2.r_2;

/**
 * telephony may be null, so callers must check it before use.
 */
public final class TelephonyProvider {

    @NotNull public final Context context;
    public final TelephonyManager telephony;

    public TelephonyProvider(@NotNull Context context) {
        Object systemService;
        this.context = context;
        Object outcome;
        // Any Throwable from the lookup is caught here and turned into a failed outcome.
        try {
            q_2.a_2 companion = q_2.b;
            // Looked up on the application context. The context passed in is still what the
            // context field stores.
            systemService = context.getApplicationContext().getSystemService("phone");
            // A service of another type gives null, not a cast failure.
            outcome = q_2.b(systemService instanceof TelephonyManager ?
                       (TelephonyManager) systemService : null);
        } catch (Throwable th) {
            q_2.a_2 companion2 = q_2.b;
            outcome = q_2.b(r_2.a(th));
        }
        // Falls back to null when the service lookup failed
        TelephonyManager telephonyManager = null;
        if (!q_2.g(outcome)) {
            telephonyManager = (TelephonyManager) outcome;
        }
        this.telephony = telephonyManager;
    }
}
