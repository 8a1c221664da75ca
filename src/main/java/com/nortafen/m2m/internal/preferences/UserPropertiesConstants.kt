/*
 * Holds the DataStore key under which UserPropertiesUtil saves the last UserProperties JSON
 * string.
 */
package com.nortafen.m2m.internal.preferences

import androidx.datastore.preferences.core.stringPreferencesKey

internal object UserPropertiesConstants {
    val preferencesJsonKey        = stringPreferencesKey("PREFERENCES_JSON")
}
