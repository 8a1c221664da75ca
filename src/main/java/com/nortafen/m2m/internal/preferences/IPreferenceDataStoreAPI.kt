package com.nortafen.m2m.internal.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes the SDK's DataStore preferences.
 */
interface IPreferenceDataStoreAPI {
    suspend fun <T> getPreference(key: Preferences.Key<T>, defaultValue: T): Flow<T>

    suspend fun <T> putPreference(key: Preferences.Key<T>, value: T)
}
