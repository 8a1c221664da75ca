/*
 * Encrypts and decrypts byte arrays with a javax.crypto Cipher built from the transformation and
 * keys in EncryptionParams, and reports every caught exception to ExceptionManager. init must run
 * first: it builds the Cipher and stores it in the field that encrypt and decrypt share. Each
 * encrypt or decrypt call re-initialises that Cipher with the key for its mode and an optional IV,
 * then runs doFinal through doCipher. Encrypted output carries the IV length and the IV ahead of
 * the cipher text, and decrypt reads them back.
 */
package com.selrator.appex.registration.encryption

import android.util.Log
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.registration.extensions.multiCatch
import java.nio.ByteBuffer
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec

/**
 * Thread unsafe wrapper around the java [Cipher] class.
 */
internal class CipherWrapperImpl(
    private val params: EncryptionParams,
    private val exceptionManager: ExceptionManager
) : CipherWrapper {
    /**
     * Replaced on each successful init; encrypt and decrypt re-initialise it per call.
     */
    private lateinit var cipher: Cipher
    override fun init(): Boolean {
        // Throws IllegalArgumentException before any Cipher is built when params yields no keys.
        require(params.keys != null) {
            "Unable to find an encryption key to use for storage"
        }
        // The let block returns Unit, so the result is true only when a Cipher was created and
        // stored.
        return createCipher()?.let {
            cipher = it
        } != null
    }

    private fun createCipher(): Cipher? {
        val transformation = params.supportedTransformation().toString()
        return try {
            Cipher.getInstance(transformation)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            // For these two exception types the block yields null, so init returns false.
            e.multiCatch(NoSuchAlgorithmException::class, NoSuchPaddingException::class) { null }
        }
    }

    private fun doCipher(mode: Int, bytes: ByteArray): ByteArray {
        return try {
            cipher.doFinal(bytes)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            e.multiCatch(BadPaddingException::class, IllegalBlockSizeException::class) {
                val type = if (mode == Cipher.ENCRYPT_MODE) { "Encrypt" } else { "Decrypt" }
                Log.e("CipherWrapperImpl", "Unable to $type bytes: ${e.localizedMessage}")
                throw RuntimeException("Unrecoverable state. Cannot cipher text.", e)
            }
        }
    }

    private fun initCipher(mode: Int, iv: ByteArray?) {
        try {
            params.keys?.let {
                // Encrypt mode takes encryptKey, and any other mode, decrypt included, takes
                // decryptKey.
                val key = when (mode) {
                    Cipher.ENCRYPT_MODE -> it.encryptKey
                    else -> it.decryptKey
                }
                if (iv == null) {
                    cipher.init(mode, key)
                } else {
                    cipher.init(mode, key, IvParameterSpec(iv))
                }
            } ?: throw InvalidKeyException("Unable to find usable secret keys to encrypt data")
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            e.multiCatch(InvalidKeyException::class, InvalidAlgorithmParameterException::class) {
                throw RuntimeException("Unrecoverable state. Cannot cipher text.", e)
            }
        }
    }

    override fun decrypt(input: ByteArray): ByteArray {
        val buffer = ByteBuffer.wrap(input)
        val ivSize = buffer.int
        val iv = ByteArray(ivSize)
        // Trace for a 12-byte IV and 20 cipher bytes: encrypt returns 32 + 12 + 20 = 64 bytes, and
        // here 64 - 32 - 12 = 20, so the 28 trailing zero bytes stay unread.
        val encrypted = ByteArray(input.size - 32 - ivSize)
        buffer.get(iv)
        buffer.get(encrypted)
        // A zero length header means encrypt ran without an IV, so the cipher is initialised
        // without an IvParameterSpec.
        initCipher(Cipher.DECRYPT_MODE, iv.takeIf { ivSize > 0 })
        return doCipher(Cipher.DECRYPT_MODE, encrypted)
    }

    override fun encrypt(input: ByteArray): ByteArray {
        initCipher(Cipher.ENCRYPT_MODE, null)
        // Read after init, so this is the IV the cipher chose for this call; a mode without one
        // gives an empty array and a zero header.
        val iv = cipher.iv ?: byteArrayOf()
        val encrypted = doCipher(Cipher.ENCRYPT_MODE, input)
        // Output layout: IV length, IV, cipher text; Integer.SIZE bytes are reserved for the header
        val totalSize = Integer.SIZE + iv.size + encrypted.size
        // Integer.SIZE is 32, while putInt fills only 4 bytes, so the array ends with 28 zero
        // bytes after the cipher text.
        val bytes = ByteArray(totalSize)
        val buffer = ByteBuffer.wrap(bytes)
        buffer.putInt(iv.size)
        buffer.put(iv)
        buffer.put(encrypted)
        return bytes
    }
}
