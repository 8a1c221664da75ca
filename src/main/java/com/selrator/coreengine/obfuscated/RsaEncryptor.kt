package com.selrator.coreengine.obfuscated

import android.util.Base64
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 *
 * The class is used to encrypt data using RSA algorithm
 *
 * */
internal object RsaEncryptor {
    /**
     * Encrypts input string using RSA PublicKey
     * @param[plainText] the text to encrypt
     * @param[publicKey] use it to convert plain text into ciphered text
     * @return the Base64 encoded ciphered text, or an empty string if there is nothing to encrypt
     * */
    fun encrypt(plainText: String?, publicKey: PublicKey?): String {
        // Null or empty text, or a null key, yields "" instead of an exception.
        if (plainText.isNullOrEmpty() || publicKey == null) return ""
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithMD5AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // Kotlin's toByteArray uses UTF-8. OAEP with MD5 limits plaintext to key bytes − 34, for
        // example 222 bytes with a 2048-bit key. Longer input makes doFinal throw.
        val cipherData = cipher.doFinal(plainText.toByteArray())
        // NO_WRAP keeps the Base64 output on a single line with no line breaks.
        return Base64.encodeToString(cipherData, Base64.NO_WRAP)
    }

    /**
     * Generates PublicKey from public key string
     * @param[publicKeyString] is the Base64 encoded public key used in generating Public Key
     * @return the RSA Public Key, or null if it cannot be generated
     * */
    fun decodePublicKey(publicKeyString: String?): PublicKey? {
        if (publicKeyString.isNullOrEmpty()) {
            return null
        }
        // Only these two exceptions are caught. A malformed Base64 string makes Base64.decode
        // throw IllegalArgumentException, which reaches the caller.
        try {
            val publicBytes = Base64.decode(publicKeyString, Base64.NO_WRAP)
            val spec = X509EncodedKeySpec(publicBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(spec)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        }
        return null
    }
}
