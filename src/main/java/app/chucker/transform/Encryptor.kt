/*
 * Encrypts and decrypts strings with a symmetric cipher keyed from a text key: hex digests the
 * text, deriveSecretKey feeds that with the salt into a key factory, and encrypt or decrypt run
 * the cipher with the instance's fixed IV. Algorithm names, key length and IV size come from
 * constructor arguments that default to ConfigLookup values.
 */
package app.chucker.transform

import android.util.Base64
import app.looper.ConfigLookup
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class Encryptor(
    private val salt: String,
    private val keyLength: Int = ConfigLookup.getInt(7227),
    private val base64Flags: Int = Base64.DEFAULT,
    private val iterationCount: Int = 1,
    private val cipherInstance: String = ConfigLookup.getString("compliant"),
    private val keyInstance: String = ConfigLookup.getString("followers"),
    private val factoryInstance: String = ConfigLookup.getString("comply"),
    private val hashInstance: String = ConfigLookup.getString("created"),
    prngInstance: String = ConfigLookup.getString("currencies"),
    ivBytes: ByteArray = ByteArray(ConfigLookup.getInt(152405))
) {

    /**
     * Built once per instance; the IV is reused for every call, so decrypt only succeeds with the
     * same ivBytes used to encrypt.
     */
    private val random = SecureRandom.getInstance(prngInstance)
    private val iv = IvParameterSpec(ivBytes)

    fun encrypt(alphaKey: String, data: String?): String? {
        if (data == null) return null
        // The key is re-derived on each call; any exception, including an unknown algorithm name,
        // yields an empty string instead of null.
        return try {
            val hashKey = hex(alphaKey)
            val secretKey = deriveSecretKey(hashKey)

            val plaintext = data.toByteArray()
            val cipher = Cipher.getInstance(cipherInstance)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv, random)
            val cipherText = cipher.doFinal(plaintext)

            Base64.encodeToString(cipherText, base64Flags)
        } catch (any: Exception) {
            ""
        }
    }

    // Undoes encrypt with the same key; text that does not decrypt gives null.
    fun decrypt(alphaKey: String, data: String?): String? {
        if (data == null) return null
        return try {
            val cipher = Cipher.getInstance(cipherInstance)
            cipher.init(Cipher.DECRYPT_MODE, deriveSecretKey(hex(alphaKey)), iv, random)
            // Decodes Base64 with the same flags as encrypt before deciphering; bytes become text
            // using the platform default charset.
            String(cipher.doFinal(Base64.decode(data, base64Flags)))
        } catch (any: Exception) {
            null
        }
    }

    /**
     * Same password, salt, iteration count and key length always give the same key bytes, which
     * are wrapped for the keyInstance algorithm.
     */
    fun deriveSecretKey(hashKey: CharArray): SecretKey {
        val factory = SecretKeyFactory.getInstance(factoryInstance)
        val saltBytes = salt.toByteArray()
        val spec = PBEKeySpec(hashKey, saltBytes, iterationCount, keyLength)
        val secretData = factory.generateSecret(spec).encoded
        return SecretKeySpec(secretData, keyInstance)
    }

    // Base64 of the digest of the given text, used as the PBE password
    fun hex(data: String): CharArray {
        val digest = MessageDigest.getInstance(hashInstance)
        val dataBytes = data.toByteArray()
        digest.update(dataBytes)
        val hexBytes = digest.digest()
        val base64 = Base64.encodeToString(hexBytes, Base64.NO_PADDING)
        return base64.toCharArray()
    }
}
