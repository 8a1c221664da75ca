package com.selrator.appex.registration.encryption

class EncryptionImpl(
    private val encoder: Encoder,
    private val cipherWrapper: CipherWrapper
) : Encryption {
    /**
     * Each call recreates the cipher through init before using it. The wrapper is shared and not
     * thread-safe, so each call holds it from its init to its result.
     */
    override fun decrypt(stringToDecrypt: String) : String = synchronized(cipherWrapper) {
        cipherWrapper.init()
        val encoded = encoder.decode(stringToDecrypt)
        val decrypted = cipherWrapper.decrypt(encoded)
        encoder.convert(decrypted)
    }

    override fun encrypt(stringToEncrypt: String) : String = synchronized(cipherWrapper) {
        cipherWrapper.init()
        val bytes = encoder.convert(stringToEncrypt)
        val encrypted = cipherWrapper.encrypt(bytes)
        encoder.encode(encrypted)
    }
}
