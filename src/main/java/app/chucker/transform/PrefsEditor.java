package app.chucker.transform;

import android.content.SharedPreferences;

import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Editor that writes into store.delegate, encrypting keys and values with store.cipherConfig.
 * Chained calls return the delegate's editor, not this one.
 */
public final class PrefsEditor implements SharedPreferences.Editor {

    public final EncryptedPreferences store;

    private SharedPreferences.Editor editor;

    /**
     * store is kept as given. The delegate's editor is taken once, on first use, and shared by all
     * calls. cipherConfig and getEncryptionKey() are read from it on every call.
     */
    public PrefsEditor(EncryptedPreferences prefs) {
        this.store = prefs;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = store.delegate.edit();
        }
        return editor;
    }

    // Both the key and the value are stored encrypted.
    public final SharedPreferences.Editor putEncrypted(String key, String value) {
        // Key and value are encrypted with the same getEncryptionKey(), and remove() encrypts its
        // key the same way.
        return editor()
            .putString(
                store.getCipherConfig().encrypt(store.getEncryptionKey(), key),
                store.getCipherConfig().encrypt(store.getEncryptionKey(), value)
            );
    }

    // Writes synchronously.
    @Override public void apply() { editor().commit(); }

    @Override @NotNull public SharedPreferences.Editor clear() {
        return editor().clear();
    }

    @Override public boolean commit() { return editor().commit(); }

    @Override @NotNull public SharedPreferences.Editor putBoolean(@NotNull String k, boolean v) {
        // Non-string values are stored as String.valueOf text. For example, putInt(k, 42) stores
        // "42" and putBoolean stores "true".
        return putEncrypted(k, String.valueOf(v));
    }

    @Override @NotNull public SharedPreferences.Editor putFloat(@NotNull String k, float v) {
        return putEncrypted(k, String.valueOf(v));
    }

    @Override @NotNull public SharedPreferences.Editor putInt(@NotNull String k, int v) {
        return putEncrypted(k, String.valueOf(v));
    }

    @Override @NotNull public SharedPreferences.Editor putLong(@NotNull String k, long v) {
        return putEncrypted(k, String.valueOf(v));
    }

    @Override @NotNull public SharedPreferences.Editor putString(@NotNull String k, String v) {
        // A null value removes the entry, as the editor contract asks.
        return v == null ? remove(k) : putEncrypted(k, v);
    }

    // The set is stored as a comma-separated string.
    @Override @NotNull public SharedPreferences.Editor putStringSet(@NotNull String k, Set<String> v) {
        return putEncrypted(k, CollectionsKt.joinToString(v, ",", "", "", -1, "...", null));
    }

    @Override @NotNull public SharedPreferences.Editor remove(@NotNull String k) {
        // The key must be encrypted as in putEncrypted to name the stored entry.
        return editor()
            .remove(store.getCipherConfig().encrypt(store.getEncryptionKey(), k));
    }
}
