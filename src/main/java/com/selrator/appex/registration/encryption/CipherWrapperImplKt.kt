@file:JvmName("CipherWrapperImplKt")

package com.selrator.appex.registration.encryption

import com.selrator.appex.core.ExceptionManager
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Dependency injector to satisfy the [CipherWrapper] requirement.
 *
 * @param params [EncryptionParams] instance to provide the proper algorithm and keys to instance
 * the underlying [Cipher] encryption/decryption implementation.
 * @param manager [ExceptionManager] singleton implementation to be used to report exceptions
 * when using this library.
 */
fun fetchCipherWrapperModule(
    params: EncryptionParams? = null,
    manager: ExceptionManager? = null,
) = module {
    // Explicit arguments take precedence over instances from the Koin graph. One wrapper is shared
    // per Koin container.
    single {
        CipherWrapperImpl(params ?: get(), manager ?: get())
    } bind CipherWrapper::class
}
