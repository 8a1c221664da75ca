/*
 * Converts between text and bytes by charset, and between bytes and encoded text.
 */
package com.selrator.appex.registration.encryption

interface Encoder {
    fun convert(bytes: ByteArray): String
    fun convert(text: String): ByteArray

    fun decode(text: String): ByteArray
    fun encode(bytes: ByteArray): String
}
