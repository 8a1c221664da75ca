package com.nortafen.m2m.internal.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.io.IOException

/**
 * The data store preferences we use to save values between app launches. This should never be accessed publicly
 */

internal class PreferenceDataStoreHelper constructor(context: Context) : IPreferenceDataStoreAPI {

    /**
     * CAVEAT params:
     * When saving the datastore preferences for a user.
     * The key of each item uniquely identifies that preference in the file.
     */

    private val dataStore: DataStore<Preferences>
    init {
        this.dataStore = context.dataStore
    }

    suspend fun <T> getFirstPreference(key: Preferences.Key<T>, defaultValue: T): T {
        // Reads one snapshot only. A missing key gives defaultValue, but read errors are not
        // caught here, unlike getPreference.
        return dataStore.data.first()[key] ?: defaultValue
    }

    override suspend fun <T> getPreference(key: Preferences.Key<T>, defaultValue: T):Flow<T> {
        return dataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    // A failed file read becomes an empty snapshot, so the map below yields
                    // defaultValue. Any other error still propagates.
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }.map { preference ->
                preference[key] ?: defaultValue
            }
    }

    override suspend fun  <T> putPreference(key:Preferences.Key<T>, value:T) {
        // edit is an atomic read-modify-write and returns once the change is written.
        dataStore.edit { preference ->
            preference[key] = value
        }
    }
}
