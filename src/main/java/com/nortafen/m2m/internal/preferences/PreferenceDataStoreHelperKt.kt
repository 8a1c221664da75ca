/*
 * Declares the one app-wide preferences DataStore that PreferenceDataStoreHelper reads and writes.
 */
package com.nortafen.m2m.internal.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one instance per process.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "M2M_PREFERENCES"
)
