/*
 * Builds a lambda that deletes one key from the MutablePreferences passed to it, leaving other
 * keys in place.
 */
package com.nortafen.m2m.internal.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun removePreference(key:Preferences.Key<Any>): suspend (MutablePreferences) -> Unit = {
    it.remove(key)
}
