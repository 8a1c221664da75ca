package com.selrator.appex.registration.encryption

import com.selrator.appex.registration.encryption.data.AlgorithmMetaInfo
import com.selrator.appex.registration.encryption.data.Keys

abstract class EncryptionParams {
    private companion object {
        const val KEYSTORE_PROVIDER = "AndroidKeyStore"
        const val KEY_ALIAS = "ENCRYPTION_DECRYPTION_KEY"
    }

    /**
     * Return the required algorithm/transformation to use for
     * encryption and decryption.
     */
    abstract fun supportedTransformation(): AlgorithmMetaInfo

    /**
     * Generate a key to use for encryption and decryption.
     */
    internal abstract fun generateKey(alias:String, keystoreProvider: String): Keys?

    /**
     * Access a pre created key by the [alias] and [keystoreProvider]
     */
    internal abstract fun fetchPreexistingKey(alias:String, keystoreProvider: String): Keys?

    /**
     * retrieves or create a new secret [Keys] that has been used for
     * encrypting/decrypting.
     */
    open val keys: Keys?
        // One caller at a time, so that two first uses do not each generate a key under the alias.
        @Synchronized get() {
            // An existing key under the fixed alias is reused. A new one is generated only if none
            // is found, so data stays readable across calls.
            return fetchPreexistingKey(KEY_ALIAS, KEYSTORE_PROVIDER) ?:
            generateKey(KEY_ALIAS, KEYSTORE_PROVIDER)
        }
}
