/*
 * Builds an EncryptedPreferences for a given name by pairing the app-private SharedPreferences
 * file of that name with a master key alias derived from the same name. A single mutex lets only
 * one build run at a time, and appContext must be set before any call.
 */
package app.probe

import android.content.Context
import app.chucker.transform.EncryptedPreferences
import app.security.KeyAliasProvider
import kotlinx.coroutines.sync.Mutex

internal object PreferencesProvider {
    @Volatile
    var appContext: Context? = null

    private val mutex = Mutex()

    suspend fun getEncryptedPreferences(key: String): EncryptedPreferences {
        mutex.lock(null)
        try {
            // Throws if appContext is still null; the finally block still releases the mutex, so
            // later callers do not hang.
            val context = appContext!!
            val masterKeyAlias = KeyAliasProvider.getMasterKeyAlias(context, key)
            val sharedPreferences = context
                .getSharedPreferences(key, Context.MODE_PRIVATE)
            return EncryptedPreferences(
                sharedPreferences = sharedPreferences,
                masterKeyAlias = masterKeyAlias,
                context
            )
        } finally {
            mutex.unlock(null)
        }
    }
}
