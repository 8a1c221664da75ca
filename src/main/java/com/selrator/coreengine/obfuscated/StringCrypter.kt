/*
 * Wraps AesFileCipher encryption and decryption of strings so that neither call throws.
 */
package com.selrator.coreengine.obfuscated

object StringCrypter {
    fun encryptString(
        value: String,
        dataEncryption: AesFileCipher
    ): String {
        return try {
            dataEncryption.encrypt(value)
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true,
                "D_ECR_H",
                "encryptString",
                "Exception : ${e.localizedMessage}"
            )
            ""
        }
    }

    internal fun decryptString(value: String, dataEncryption: AesFileCipher): String {
        return try {
            dataEncryption.decrypt(value)
        } catch (e: Exception) {
            CoreLogger.logInfo(
                true,
                "D_ECR_H",
                "decryptString",
                "Exception : ${e.localizedMessage}"
            )
            ""
        }
    }
}
