/*
 * Keeps the session, advertising ID, metadata, a per-session identifier and a device install ID in
 * SharedPreferences, each under its own key constant, with getters reading straight from
 * preferences on every call and setters writing through edit().apply(). The session is serialised
 * to JSON with Moshi and encrypted before it is written; on read it is parsed as plain JSON first
 * and decrypted only if that parse throws. Every session write first generates a fresh random
 * session identifier. The device install ID is created lazily and outlives clearAllData.
 */
package com.selrator.appex.registration.data

import android.content.SharedPreferences
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.registration.encryption.Encryption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.UUID

class SessionStoreImpl(
    preferences: SharedPreferences,
    private val encryption: Encryption,
    moshi: Moshi,
    private val exceptionManager: ExceptionManager
) : SessionStore {

    /**
     * The preferences for interacting with the device's local storage, for storing the session.
     */
    private val preferences: SharedPreferences by Atomic(preferences)

    /**
     * The [Session] adapter, for converting from JSON to an object.
     */
    private val sessionAdapter: JsonAdapter<Session> by Atomic(moshi.adapter(Session::class.java))

    /**
     * Removes the four session-related entries but leaves the device install ID, so
     * fetchUniqueDeviceIdentifier returns the same value after a clear.
     */
    override fun clearAllData() {
        forgetSession()
        forgetAdId()
        forgetMetaData()
        forgetSessionIdentifier()
    }

    override fun fetchAdId(): String? {
        return currentAdId
    }

    override fun fetchMetaData(): String? {
        return currentMetaData
    }

    override fun fetchSession(): Session? {
        return currentSession
    }

    override fun fetchSessionIdentifier(): String? {
        return currentSessionIdentifier
    }

    override fun fetchUniqueDeviceIdentifier(): String {
        // Reads from preferences on each call; there is no in-memory cache beyond
        // SharedPreferences itself.
        var installId = currentDeviceInstallId

        // First call on a fresh install, or the first after forgetUniqueDeviceIdentifier, lands
        // here.
        if (installId == null) {

            // The install ID has not been created yet. For this device, create it here.
            val uuid = UUID.randomUUID()
            val uuidString = uuid.toString()
            installId = uuidString

            // Persisting the generated UUID makes later calls return the same value instead of a
            // new one each time.
            storeUniqueDeviceIdentifier(installId)
        }

        return installId
    }

    override fun forgetAdId() {
        preferences.edit().remove(KEY_AD_ID).apply()
    }

    override fun forgetMetaData() {
        preferences.edit().remove(KEY_META_DATA).apply()
    }

    override fun forgetSession() {
        preferences.edit().remove(KEY_SESSION).apply()
    }

    override fun forgetUniqueDeviceIdentifier() {
        currentDeviceInstallId = null
        preferences.edit().remove(KEY_DEVICE).apply()
    }

    /**
     * userId, deviceId and orgId are copied unchanged; only the two tokens are replaced.
     */
    override fun refreshSession(oldSession: Session, mobileToken: String, refreshToken: String): Session {
        // Create a new session from the old one, with the new mobileToken and refreshToken.
        val session = Session(oldSession.userId,
            oldSession.deviceId,
            oldSession.orgId,
            mobileToken,
            refreshToken)

        // Store this session in local storage.
        storeSession(session)

        return session
    }

    override fun storeAdId(adId: String) {
        currentAdId = adId
    }

    override fun storeMetaData(metaData: String?) {
        // A null argument removes the stored metadata rather than keeping the previous value.
        if (metaData != null) {
            currentMetaData = metaData
        } else {
            forgetMetaData()
        }
    }

    override fun storeSession(session: Session) {
        // The JSON is encrypted before it reaches preferences, so the stored string is ciphertext.
        val json = sessionAdapter.toJson(session)
        currentSessionJson = encryption.encrypt(json)
    }

    override fun storeUniqueDeviceIdentifier(identifier: String) {
        currentDeviceInstallId = identifier
    }

    private var currentAdId: String?
        get() {
            return preferences.getString(KEY_AD_ID, null)
        }
        set(value) {
            preferences.edit().putString(KEY_AD_ID, value).apply()
        }

    private var currentDeviceInstallId: String?
        get() {
            return preferences.getString(KEY_DEVICE, null)
        }
        set(value) {
            preferences.edit().putString(KEY_DEVICE, value).apply()
        }

    private var currentMetaData: String?
        get() {
            return preferences.getString(KEY_META_DATA, null)
        }
        set(value) {
            preferences.edit().putString(KEY_META_DATA, value).apply()
        }

    private val currentSession: Session?
        get() {

            var session: Session? = null

            // The outer try catches a failure of the decrypt-and-parse fallback, so a session that
            // cannot be read yields null instead of throwing.
            try {
                val json = currentSessionJson
                if (json != null) {
                    try {
                        // First attempt treats the stored string as plain JSON; when it holds
                        // ciphertext, this throws and the catch below handles it.
                        session = sessionAdapter.fromJson(json)
                    } catch (e: Exception) {

                        // Failed to obtain the session data. Notify the error
                        exceptionManager.notifyExceptionOccurred(e)

                        // The data may be encrypted.
                        val decryptedJson = encryption.decrypt(json)
                        // Second attempt decrypts the same stored string and parses the result;
                        // the first exception has already been reported.
                        session = sessionAdapter.fromJson(decryptedJson)
                    }
                }
            } catch (e: Exception) {
                // Failed to obtain the session data. Notify the error
                exceptionManager.notifyExceptionOccurred(e)
            }

            // Null when no session is stored or neither the plain nor the decrypted parse
            // succeeded.
            return session
        }

    private var currentSessionIdentifier: String?
        get() {
            return preferences.getString(KEY_SESSION_ID, null)
        }
        set(value) {
            preferences.edit().putString(KEY_SESSION_ID, value).apply()
        }

    private var currentSessionJson: String?
        get() {
            return preferences.getString(KEY_SESSION, null)
        }
        set(value) {
            // The new identifier is written before the session JSON, so each assignment here,
            // including clearing with null, replaces the session identifier with a fresh UUID.
            writeSessionIdentifierToStorage()
            preferences.edit().putString(KEY_SESSION, value).apply()
        }

    /**
     * Triggers a forget for the session identifier.
     */
    private fun forgetSessionIdentifier() {
        // Only clearAllData calls this, after forgetSession, so the identifier is removed after
        // the session entry.
        currentSessionIdentifier = null

        preferences.edit().remove(KEY_SESSION_ID).apply()
    }

    /**
     * Writes the session identifier to storage.
     */
    private fun writeSessionIdentifierToStorage() {
        // Create the session identifier from a uuid.
        val uuid = UUID.randomUUID()
        val uuidString = uuid.toString()
        val sessionIdentifier = uuidString

        // Overwrites any previous identifier; it is not reused across session writes.
        currentSessionIdentifier = sessionIdentifier
    }

    private companion object {
        /**
         * Advertising ID key
         * @suppress
         */
        private const val KEY_AD_ID =
            "297455476594257178"

        /**
         * Device install ID key
         * @suppress
         */
        private const val KEY_DEVICE =
            "762596091420805002"

        /**
         * Meta data key
         * @suppress
         */
        private const val KEY_META_DATA =
            "903262823934330376"

        /**
         * Current session
         * @suppress
         */
        private const val KEY_SESSION =
            "316497845621356874"
        /**
         * Current session identifier
         * @suppress
         */
        private const val KEY_SESSION_ID =
            "841621170860389608"
    }
}
