package com.selrator.coreengine.obfuscated

import android.util.Base64

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.file.Path
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class AesFileCipher {

    /**
     * Decrypts a Base64 encoded string.
     * @param stringToDecrypt - String Encrypted
     * @return String - Plain text, decrypted String
     */
    fun decrypt(stringToDecrypt: String): String {
        val plainBytes = createDecryptCipher(deriveIv())
            .doFinal(Base64.decode(stringToDecrypt.toByteArray(), Base64.NO_WRAP))
        return String(plainBytes)
    }

    /**
     * Encrypts a string.
     * @param stringToEncrypt - String to encrypt
     * @return String - Encrypted String
     */
    fun encrypt(stringToEncrypt: String): String {
        val encodedBytes = createEncryptCipher(deriveIv())
            .doFinal(stringToEncrypt.toByteArray())
        return String(Base64.encode(encodedBytes, Base64.NO_WRAP))
    }

    /**
     * Create a decryption cipher.
     * @param iv - Byte array
     * @return Cipher
     */
    private fun createDecryptCipher(iv: ByteArray): Cipher {
        return Cipher.getInstance(ALGORITHM_WITH_PADDING).apply {
            init(Cipher.DECRYPT_MODE, deriveKey(KEY_SIZE), IvParameterSpec(iv))
        }
    }

    /**
     * Create an encryption cipher.
     * @param iv - Byte array
     * @return Cipher
     */
    private fun createEncryptCipher(iv: ByteArray): Cipher {
        return Cipher.getInstance(ALGORITHM_WITH_PADDING).apply {
            init(Cipher.ENCRYPT_MODE, deriveKey(KEY_SIZE), IvParameterSpec(iv))
        }
    }

    /**
     * Generates a random Initialization vector.
     * @return IV
     */
    private fun generateIv(): ByteArray = ByteArray(AES_BLOCK_SIZE).apply {
        SecureRandom().nextBytes(this)
    }

    /**
     * Wraps an input stream with decryption.
     * @param inputStream The incoming stream to decrypt
     * @param hasIv Whether the stream has an Iv included
     * @return CipherInputStream
     */
    fun decryptStream(inputStream: InputStream, hasIv: Boolean): CipherInputStream = if (hasIv) {
        val iv = ByteArray(AES_BLOCK_SIZE)

        require(inputStream.read(iv) >= AES_BLOCK_SIZE) {
            "Invalid file length (needs a full block for iv)"
        }

        CipherInputStream(inputStream, createDecryptCipher(iv))
    } else {
        CipherInputStream(inputStream, createDecryptCipher(deriveIv()))
    }

    /**
     * This method takes an output stream and adds encryption to entire files.
     * @param inputFileName - Path of the file to encrypt
     * @param append - Should append to existing file
     * @return CipherOutputStream - Stream to write to
     */
    private fun openEncryptedFileOutput(
        inputFileName: File,
        append: Boolean
    ): CipherOutputStream {
        val file = RandomAccessFile(inputFileName, "rw")
        try {
        val nextIv = generateIv()
        if (!append) file.setLength(0)

        require(file.length() % AES_BLOCK_SIZE.toLong() == 0L) {
            "Invalid file length (not a multiple of block size)"
        }

        require(file.length() == 0L || file.length() >= (AES_BLOCK_SIZE * 2).toLong()) {
            "Invalid file length (need 2 blocks for iv and data)"
        }

        val decrypted: ByteArray? = if (file.length() == 0L) {
            file.write(nextIv)
            null
        } else {
            file.seek(file.length() - AES_BLOCK_SIZE * 2)
            // The previous ciphertext block is the IV that continues the CBC chain
            file.read(nextIv)
            val lastEncrypted = ByteArray(AES_BLOCK_SIZE).also {
                file.read(it)
            }

            Cipher.getInstance(ALGORITHM_WITH_PADDING).apply {
                init(Cipher.DECRYPT_MODE, deriveKey(KEY_SIZE), IvParameterSpec(nextIv))
            }.doFinal(lastEncrypted).also {
                file.seek(file.length() - AES_BLOCK_SIZE)
            }
        }

        val cipher = createEncryptCipher(nextIv)

        if (decrypted != null) {
            val encrypted = cipher.update(decrypted)
            if (encrypted != null) {
                file.write(encrypted)
            }
        }

        return CipherOutputStream(FileOutputStream(file.fd), cipher)
        } catch (e: Exception) {
            file.close()
            throw e
        }
    }

    /**
     * This method takes an output stream and adds encryption to entire files.
     * @param inputFile - Path of the file to encrypt
     * @param append - Should append to existing file
     * @return CipherOutputStream - Stream to write to
     */
    fun openEncryptedOutput(inputFile: Path, append: Boolean): CipherOutputStream =
        openEncryptedFileOutput(inputFile.toFile(), append)

    /**
     * Derive a key
     *
     * @return SecretKey - Key
     */
    private fun deriveKey(keySizeInBytes: Int): SecretKey {
        val keySpec = PBEKeySpec(
            EngineUtils.getAndroidId().toCharArray(),
            EngineUtils.getAndroidId().toByteArray(),
            ITERATIONS,
            keySizeInBytes * 8
        )
        val keyFactory = SecretKeyFactory.getInstance(KEY_DERIVATION_ALGORITHM)
        val encoded = keyFactory.generateSecret(keySpec).encoded
        return SecretKeySpec(encoded, "AES")
    }

    /**
     * Returns an initialization vector derived from the android Id.
     * @return IV Byte Array
     */
    private fun deriveIv(): ByteArray =
        EngineUtils.getAndroidId().toByteArray().copyOf(AES_BLOCK_SIZE)

    companion object {
        private const val ALGORITHM_WITH_PADDING = "AES/CBC/PKCS7Padding"
        private const val KEY_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1"
        private const val ITERATIONS = 1000
        private const val KEY_SIZE = 32
        private const val AES_BLOCK_SIZE = 16
    }
}
