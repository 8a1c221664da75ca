package app.chucker.transform

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences whose keys and values are kept encrypted in delegate: PrefsEditor writes them through
 * cipherConfig, and the reads here find a key the same way and decrypt its value. Non-string values
 * are stored as their text, so they are read back from it. The cipher is made on first use.
 */
class EncryptedPreferences(
    sharedPreferences: SharedPreferences,
    private val masterKeyAlias: String,
    context: Context
) : SharedPreferences {

    @JvmField
    val delegate: SharedPreferences = sharedPreferences

    val cipherConfig: Encryptor by lazy { Encryptor(context.packageName) }

    fun getEncryptionKey(): String = masterKeyAlias

    override fun getString(key: String?, defValue: String?): String? =
        delegate.getString(cipherConfig.encrypt(getEncryptionKey(), key), null)
            ?.let { cipherConfig.decrypt(getEncryptionKey(), it) } ?: defValue

    override fun getAll(): Map<String, *> =
        delegate.all.entries.associate {
            (cipherConfig.decrypt(getEncryptionKey(), it.key) ?: it.key) to cipherConfig.decrypt(getEncryptionKey(), it.value as String?)
        }

    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? =
        getString(key, null)?.split(",")?.toSet() ?: defValues

    override fun getInt(key: String?, defValue: Int): Int = getString(key, null)?.toInt() ?: defValue

    override fun getLong(key: String?, defValue: Long): Long = getString(key, null)?.toLong() ?: defValue

    override fun getFloat(key: String?, defValue: Float): Float = getString(key, null)?.toFloat() ?: defValue

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = getString(key, null)?.toBoolean() ?: defValue

    override fun contains(key: String?): Boolean = delegate.contains(cipherConfig.encrypt(getEncryptionKey(), key))

    override fun edit(): SharedPreferences.Editor = PrefsEditor(this)

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        delegate.registerOnSharedPreferenceChangeListener(listener)

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
}
