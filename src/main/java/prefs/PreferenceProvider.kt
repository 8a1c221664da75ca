package prefs

import android.content.Context
import android.content.SharedPreferences

/** The consent data's preferences of the given user file. */
class PreferenceProvider(context: Context, name: String, multiProfile: Boolean) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("com.onetrust.otpublishers.headless.preference" + name, Context.MODE_PRIVATE)
}

/** The preferences of the active profile, or the default user's while no profile is active. */
class MultiProfilePreferences(context: Context, defaultUser: SharedPreferences, profileId: String?) :
    SharedPreferences by (if (profileId.isNullOrEmpty()) defaultUser else context.getSharedPreferences(
        "com.onetrust.otpublishers.headless.preference" + "OTT_PROFILE_" + profileId, Context.MODE_PRIVATE))
