/*
 * Encrypts and decrypts strings with AES in CBC mode and Base64, using one key that is loaded from
 * or saved to DataStore. getKey creates the key on first use and also fills keyString, whose first
 * 16 bytes are the IV for both encrypt and decrypt. Call getKey before encrypt or decrypt so that
 * keyString matches the key being passed in. decrypt reports failure by returning an empty string,
 * while encrypt rethrows.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logMessage
import android.util.Base64

import com.selrator.coreengine.driving.CoreEngineManager

import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Helper class for generation of key and encryption and decryption of data.
 */
internal object AesCipherUtil {
    /**
     * Text form of the key, stored through DataStore; encrypt and decrypt also take their IV from
     * its first 16 bytes.
     */
    private var keyString: String = ""
    /**
     * Filled by the first getKey call and reused after that, so DataStore is read only once per
     * process.
     */
    private var cachedKey: SecretKey? = null

    /**
     * @return SecretKey
     */
    private fun generateKey(): SecretKey? {
        return try {
            val keyGenerator = KeyGenerator.getInstance("AES")
            keyGenerator.init(256, SecureRandom())
            val secretKey = keyGenerator.generateKey()
            // The 32 random bytes become 44 Base64 characters, and only the first 32 are kept, so
            // the AES key is the ASCII bytes of that text (256 bits).
            val encodedString = Base64.encode(secretKey.encoded, Base64.NO_WRAP)
            keyString = String(encodedString.copyOf(32))
            SecretKeySpec(encodedString.copyOf(32), "AES")
        } catch (e: Exception) {
            logMessage(
                "AES_CH",
                "keyGenerator : Exception :" + e.localizedMessage
            )
            // On failure the key is null, but getKey still saves keyString afterwards.
            null
        }
    }

    /**
     * @param input String
     * @param aesCipherKey SecretKey
     * @return String
     */
    fun decrypt(input: String, aesCipherKey: SecretKey?): String {
        return try {
            // copyOf pads with zero bytes if keyString is shorter than 16 bytes.
            val ivbytes = keyString.toByteArray().copyOf(16)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, aesCipherKey, IvParameterSpec(ivbytes))
            val decryptedVal = cipher.doFinal(Base64.decode(input.toByteArray(), Base64.NO_WRAP))
            String(decryptedVal)
        } catch (e: Exception) {
            // Any failure, such as a wrong key or bad padding, is logged and turned into an empty
            // string, which looks the same as an empty plaintext.
            logMessage(
                "AES_CH",
                "decrypt : Exception :" + e.localizedMessage
            )
            ""
        }
    }

    /**
     * @return String
     */
    fun getKeyString(): String {
        return keyString
    }

    /**
     * @return SecretKey
     */
    internal fun getKey(): SecretKey? {
        // buildKey uses the stored text's bytes directly, the same way generateKey built the key,
        // so a reloaded key matches the one that was saved.
        if (cachedKey == null) {
            val storedKey = DataStore.getAesKey(CoreEngineManager.getContext())
            if (EngineUtils.isNullOrEmpty(storedKey)) {
                cachedKey = generateKey()
                DataStore.setAesKey(CoreEngineManager.getContext(), keyString)
            } else {
                cachedKey = buildKey(storedKey)
                keyString = storedKey
            }
        }
        return cachedKey
    }


    /**
     * @param message String
     * @param encodedKey SecretKey?
     * @return String
     */
    internal fun encrypt(message: String, encodedKey: SecretKey?): String {
        // An empty message or a null key gives an empty string without encrypting anything.
        if (message.isNotEmpty() && encodedKey != null) {
            try {
                val ivbytes = keyString.toByteArray().copyOf(16)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, encodedKey, IvParameterSpec(ivbytes))
                return Base64.encodeToString(message.toByteArray().let { cipher.doFinal(it) }, Base64.NO_WRAP)
            } catch (e: Exception) {
                logMessage(
                    "AES_CH",
                    "encrypt : Exception :" + e.localizedMessage
                )
                throw Exception()
            }
        }
        return ""
    }

    /**
     * Builds a new key from a given key.
     * @return Key
     */
    private fun buildKey(key: String): SecretKey {
        // A 32-character stored value gives a 32-byte (256-bit) AES key.
        val decodedKey = key.toByteArray()
        return SecretKeySpec(decodedKey, 0, decodedKey.size, "AES")
    }
}
