/*
 * Builds a Koin module with one EncryptionImpl bound as Encryption, and null arguments are
 * resolved from the Koin graph.
 */
@file:JvmName("EncryptionImplKt")

package com.selrator.appex.registration.encryption

import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchEncryptionModule(
    encoder: Encoder? = null,
    wrapper: CipherWrapper? = null,
) = module {
    single {
        EncryptionImpl(encoder ?: get(), wrapper ?: get())
    } bind Encryption::class
}
