/*
 * Provides a Koin module holding one EncoderImpl bound as Encoder, by default with UTF-8 for text
 * and Base64 NO_WRAP, which adds no line breaks.
 */
@file:JvmName("EncoderImplKt")

package com.selrator.appex.registration.encryption

import android.util.Base64
import org.koin.dsl.bind
import org.koin.dsl.module
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

fun fetchEncoderModule(
    charset: Charset = StandardCharsets.UTF_8,
    encoding: Int = Base64.NO_WRAP,
) = module {
    single {
        EncoderImpl(charset, encoding)
    } bind Encoder::class
}
