package com.selrator.coreengine.obfuscated

import java.io.IOException
import java.io.InputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

// Crypto helper methods, query this class for encryption/decryption processes

class CryptoHelper
{

    // One cipher instance per CryptoHelper serves datatypes 5 and 6 and both stream factories.
    private var cipherProvider: AesFileCipher = AesFileCipher()
    private fun getEncryptedAesKey(): String {
        val secrete = AesCipherUtil.getKeyString()
        // With an empty key string nothing is RSA-encrypted and "" is returned.
        if (secrete.isNotEmpty()) {
            //encrypt this with RSA public key
            try {
                return RsaEncryptor.run {
                    val key = RsaEncryptor.decodePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4ld5dv+rNqwdjISoJZZYsfA5yfj1hFUK8SlMtjFWG1Q01VrQNJ684Sbi1Nf83yTz5b4zpMQBdQQar66hZOeMnt2rWX/+xPa5LUhXW7oevVqOGMCAyve33HZ+itWhNh7GSQHRwCNSiV+SWZhf4uwRs1FUQM0C2WmP7lsjTekbmbD4UX0c8zT6rD7YzcWETI1jnFmSEjzwIN1KdfGqpSOJCJzz6A6IpLdQw1qlOO4U97C6xjw5Ci4mXR4Wd0o3ettAYIiJCD3OC/AME70BN8D3F82VGCP+5ORES7xNdOkDfLj45varjcORUTNWor0mWeiwvxrnPWxmrr8D/sKB2fx+1wIDAQAB")
                    RsaEncryptor.encrypt(secrete, key)
                }
            } catch (e: Exception) {
                // Failures are only logged; the caller gets "", the same result as an empty key.
                CoreLogger.logInfo(
                    true,
                    "EN_CNTRL",
                    "getEncryptedAESKey",
                    "Exception: ${e.message}"
                )
            }
        }
        return ""
    }

    // Unlisted datatypes return "". Datatype 10 ignores msg and returns the RSA-wrapped AES key.
    fun encrypt(msg: String, datatype: Int): String {
        val cryptkey = AesCipherUtil.getKey()
        var enc = ""
        when (datatype) {
            1 -> {
                // on failure the exception message is returned, or "" when it has none
                enc = try {
                    // Datatype 1 output always ends with a newline, appended after encryption.
                    AesCipherUtil.encrypt(msg, cryptkey) + "\n"
                } catch (e: Exception) {
                    e.localizedMessage ?: return enc
                }
            }
            5, 6 -> {
                enc = StringCrypter.encryptString(msg, cipherProvider)
            }
            10 -> {
                enc = getEncryptedAesKey()
            }
        }
        return enc
    }

    // Only datatypes 1, 5 and 6 decrypt; every other value, including 10, returns "". Exceptions
    // here are not caught.
    fun decrypt(msg: String, datatype: Int): String {
        val cryptkey = AesCipherUtil.getKey()
        return when (datatype) {
            1 -> {
                AesCipherUtil.decrypt(msg, cryptkey)

            }
            5, 6 -> {
                StringCrypter.decryptString(msg, cipherProvider)
            }
            else -> {
                ""
            }
        }
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        NoSuchPaddingException::class
    )
    // hasIv is passed through unchanged; the exceptions declared above come from the cipher setup.
    fun createCipherInputStream(inputStream: InputStream,hasIv:Boolean): CipherInputStream {
        return cipherProvider.decryptStream(inputStream, hasIv)
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun createCipherOutputStream(inputFile: java.nio.file.Path,append:Boolean): CipherOutputStream {
        return cipherProvider.openEncryptedOutput(inputFile, append)
    }

    companion object

}
