/*
 * String-level contract for encrypting text and decrypting it back.
 */
package com.selrator.appex.registration.encryption

interface Encryption {
    fun decrypt(stringToDecrypt: String): String

    fun encrypt(stringToEncrypt: String): String
}
