// Stand-in for the ads SDK's internal error log (the ads SDK is not served): writes to Android's log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ed0 {
    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
