package com.selrator.appex.registration.encryption

import android.util.Base64
import java.nio.charset.Charset

/**
 * Class responsible to convert and handle value conversions between byte arrays to [String]
 * and vice-versa.
 */
class EncoderImpl(
    private val charset: Charset,
    private val encoding: Int,
) : Encoder {
    override fun convert(text: String): ByteArray {
        return text.toByteArray(charset)
    }

    /**
     * Bytes that are not valid in the charset are replaced, not rejected.
     */
    override fun convert(bytes: ByteArray): String {
        return bytes.toString(charset)
    }

    /**
     * Input must use the same flags it was encoded with, or decoding may fail.
     */
    override fun decode(text: String): ByteArray {
        return Base64.decode(text, encoding)
    }

    override fun encode(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, encoding)
    }
}
