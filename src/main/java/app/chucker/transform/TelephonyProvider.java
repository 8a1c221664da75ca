/*
 * Looks up the telephony system service once, through the application context, and keeps it in
 * telephony, which is null when the lookup throws or returns something that is not a
 * TelephonyManager.
 */
package app.chucker.transform;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.jetbrains.annotations.NotNull;

import kotlin.Result;
import kotlin.ResultKt;

public final class TelephonyProvider {

    @NotNull public final Context context;
    public final TelephonyManager telephony;

    public TelephonyProvider(@NotNull Context context) {
        Object systemService;
        // The context is kept as passed, while the lookup goes through its application context.
        this.context = context;
        Object outcome;
        try {
            Result.Companion companion = Result.Companion;
            systemService = context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            outcome = systemService instanceof TelephonyManager ?
                       (TelephonyManager) systemService : null;
        } catch (Throwable t) {
            Result.Companion companion2 = Result.Companion;
            outcome = ResultKt.createFailure(t);
        }
        // Falls back to null when the service lookup failed
        TelephonyManager telephonyManager = null;
        if (!(outcome instanceof Result.Failure)) {
            telephonyManager = (TelephonyManager) outcome;
        }
        this.telephony = telephonyManager;
    }
}
