package com.selrator.coreengine.obfuscated

import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption

/**
 * Utility object for opening file output/input streams with optional encryption
 * based on remote configuration. Also provides encryptString/decryptString wrappers
 * that encrypt or decrypt based on remote configuration.
 */
internal object EncryptedStreamUtils {

    /**
     * A single helper instance is shared by every call on this object.
     */
    private val cipher: CryptoHelper = CryptoHelper()

    /**
     * Opens an output stream for [inputFile]. When RC encryption is enabled,
     * the stream comes from the crypto helper; otherwise opens a plain OutputStream.
     */
    fun openOutputStream(inputFile: Path, append: Boolean): OutputStream =
        if (RemoteConfigStore.configurations.encryption) {
            // The encryption flag is read on each call. A file written while it was on is only
            // decrypted by decryptStream while it is still on.
            cipher.createCipherOutputStream(inputFile, append)
        } else {
            // CREATE opens a missing file in both modes. Without append, TRUNCATE_EXISTING clears
            // old content, so no tail of a longer earlier write remains.
            val options = if (append) {
                arrayOf(StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND)
            } else {
                arrayOf(StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)
            }
            Files.newOutputStream(inputFile, *options)
        }

    /**
     * Wraps [inputStream] with a decrypting stream when RC encryption is enabled.
     */
    @JvmOverloads
    fun decryptStream(inputStream: InputStream, hasIv: Boolean = true): InputStream =
        if (RemoteConfigStore.configurations.encryption) {
            cipher.createCipherInputStream(inputStream, hasIv)
        } else {
            inputStream
        }

    /**
     * Opens a decrypted input stream for [inputFile].
     */
    fun openDecryptedInputStream(inputFile: Path, hasIv: Boolean): InputStream =
        decryptStream(Files.newInputStream(inputFile), hasIv)

    /**
     * Encrypts [msg] using the specified [dataType] cipher when encryption is enabled or forced.
     * Returns an empty string for data type 0 and [msg] unchanged if encryption is not needed.
     */
    @JvmOverloads
    @JvmStatic
    fun encryptString(msg: String, dataType: Int, forceEncrypt: Boolean = false): String =
        if (RemoteConfigStore.configurations.encryption || forceEncrypt) {
            // dataType 0 returns an empty string, not msg, so the text is dropped rather than
            // passed through unencrypted.
            if (dataType != 0) {
                cipher.encrypt(msg, dataType)
            } else ""
        } else msg

    /**
     * Decrypts [msg] using the specified [dataType] cipher when encryption is enabled or forced.
     * Returns an empty string for data type 0 and [msg] unchanged if decryption is not needed.
     */
    @JvmOverloads
    @JvmStatic
    fun decryptString(msg: String, dataType: Int, forceDecrypt: Boolean = true): String =
        if (RemoteConfigStore.configurations.encryption || forceDecrypt) {
            // forceDecrypt defaults to true, so unlike encryptString this branch runs even with
            // the remote setting off unless the caller passes false.
            if (dataType != 0) {
                cipher.decrypt(msg, dataType)
            } else ""
        } else msg
}
