package com.selrator.appex.registration.encryption

class EncryptionImpl(
    private val encoder: Encoder,
    private val cipherWrapper: CipherWrapper
) : Encryption {
    /**
     * Each call recreates the cipher through init before using it.
     */
    override fun decrypt(stringToDecrypt: String) : String {
        cipherWrapper.init()
        val encoded = encoder.decode(stringToDecrypt)
        val decrypted = cipherWrapper.decrypt(encoded)
        return encoder.convert(decrypted)
    }

    override fun encrypt(stringToEncrypt: String) : String {
        cipherWrapper.init()
        val bytes = encoder.convert(stringToEncrypt)
        val encrypted = cipherWrapper.encrypt(bytes)
        return encoder.encode(encrypted)
    }
}
