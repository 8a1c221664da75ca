/*
 * Lambda that clears every key in the MutablePreferences it receives.
 */
package com.nortafen.m2m.internal.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal val clearAllPreference:suspend (MutablePreferences) -> Unit = { it.clear() }
