package com.onetrust.otpublishers.headless.Internal.Log;

import android.util.Log;

/** Stand-in for the consent SDK's logger (the SDK is not served): writes to Android's log. */
public final class OTLogger {
    private OTLogger() {
    }

    public static void a(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
