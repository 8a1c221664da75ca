package com.nortafen.m2m.internal.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object PreferenceDataStoreConstants {
    // Last stored location permission state
    val permissionsKey: Preferences.Key<Int> = intPreferencesKey("PERMISSIONS_PREFERENCE")
    // Publisher user id. Changes require a force init on the Sdk.
    val publisherUserIdKey: Preferences.Key<String> = stringPreferencesKey("PUBLISHER_USER_ID")
}
