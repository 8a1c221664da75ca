package com.onetrust.otpublishers.headless.Public;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the consent SDK's entry point (the SDK is not served): keeps each SDK's consent
 * status, 1 given and 0 refused, in the app's preferences.
 */
public class OTPublishersHeadlessSDK {
    private final SharedPreferences preferences;

    public OTPublishersHeadlessSDK(Context context) {
        preferences = context.getSharedPreferences("consent_sdk_status", Context.MODE_PRIVATE);
    }

    public void updateSDKConsentStatus(String sdkId, boolean consent) {
        preferences.edit().putInt(sdkId, consent ? 1 : 0).apply();
    }

    /** The stored status, or -1 when none was given. */
    public int getConsentStatusForSDKId(String sdkId) {
        return preferences.getInt(sdkId, -1);
    }
}
