package feature

import android.content.Context

/** Switches of the consent screens' features; each is on unless the app configuration turns it off. */
object FeatureFlags {
    fun isEnabled(context: Context?, feature: String) = context != null &&
        context.getSharedPreferences("com.onetrust.otpublishers.headless.preference" + "OT_SDK_APP_CONFIGURATION",
            Context.MODE_PRIVATE).getBoolean(feature, true)
}
