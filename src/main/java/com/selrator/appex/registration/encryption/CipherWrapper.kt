/*
 * Byte-array cipher contract whose init reports whether setup worked before encrypt and decrypt.
 */
package com.selrator.appex.registration.encryption

interface CipherWrapper {
    fun init(): Boolean

    fun decrypt(input: ByteArray): ByteArray

    fun encrypt(input: ByteArray): ByteArray
}
