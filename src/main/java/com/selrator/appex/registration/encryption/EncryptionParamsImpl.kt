/*
 * Creates and looks up symmetric keys in a named KeyStore provider for encryption and decryption,
 * and exposes them through a Koin module. Both key methods return Keys holding the same SecretKey
 * twice. They return null when the key is absent or a listed checked exception occurs; listed
 * exceptions are first reported to ExceptionManager, while any other exception is rethrown by
 * multiCatch. The transformation string fixes the algorithm, block mode and padding, which both
 * select the KeyGenerator and restrict the generated key.
 */
package com.selrator.appex.registration.encryption

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.registration.encryption.data.AlgorithmMetaInfo
import com.selrator.appex.registration.encryption.data.Keys
import com.selrator.appex.registration.extensions.multiCatch
import org.koin.dsl.bind
import org.koin.dsl.module
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGenerator

private class EncryptionParamsImpl(
  private val exceptionManager: ExceptionManager
) : EncryptionParams() {

  override fun fetchPreexistingKey(alias: String, keystoreProvider: String): Keys? {
    return try {
      // A KeyStore must be loaded before its entries can be read; here it is loaded with no input
      // stream.
      val keyStore = KeyStore.getInstance(keystoreProvider).apply { load(null) }
      // The safe cast yields null both when no entry exists under the alias and when the entry is
      // not a secret key, so the method then returns null without reporting anything.
      val secretKeyEntry = keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry
      val secretKey = secretKeyEntry?.secretKey
      Keys(secretKey ?: return null, secretKey)
    } catch (e: Exception) {
      multiCatch(
        e,
        arrayOf(
          KeyStoreException::class,
          NoSuchAlgorithmException::class,
          CertificateException::class,
          IOException::class,
          UnrecoverableEntryException::class
        )
      ) {
        exceptionManager.notifyExceptionOccurred(
          Exception(
            "Error while retrieving Secret Key",
            e
          )
        )
        null
      }
    }
  }

  override fun generateKey(alias: String, keystoreProvider: String): Keys? {
    return try {
      val encDecKeyGen: KeyGenerator

      val info = supportedTransformation()

      // From "AES/CBC/PKCS7Padding" the algorithm is "AES", and the provider name decides which
      // keystore implementation generates and holds the key.
      encDecKeyGen = KeyGenerator.getInstance(info.algorithm, keystoreProvider)
      val keyGenParams = obtainAlgorithmParameterSpec(alias, info)

      encDecKeyGen.init(keyGenParams)
      val key = encDecKeyGen.generateKey()
      Keys(key, key)
    } catch (e: Exception) {
      multiCatch(
        e,
        arrayOf(
          NoSuchProviderException::class,
          InvalidAlgorithmParameterException::class,
          NoSuchAlgorithmException::class
        )
      ) {
        exceptionManager.notifyExceptionOccurred(Exception("Unable to generate Secret Key", e))
        null
      }
    }
  }

  /**
   * Get the details of the algorithm to be used for encryption and decryption.
   */
  override fun supportedTransformation(): AlgorithmMetaInfo {
    return AlgorithmMetaInfo(TRANSFORMATION)
  }

  private fun obtainAlgorithmParameterSpec(
    alias: String,
    params: AlgorithmMetaInfo
  ): AlgorithmParameterSpec {
    // The key is authorized only to encrypt and decrypt, and only with the block mode and padding
    // parsed from the transformation, here CBC and PKCS7Padding.
    val builder =
      KeyGenParameterSpec.Builder(
        alias,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
      )
        .setBlockModes(params.blockMode)
        .setEncryptionPaddings(params.padding)
    return builder.build()
  }

  private companion object {
    private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
  }
}

/**
 * A null exceptionManager is resolved from the Koin container, and single keeps one instance,
 * which is reachable as EncryptionParams.
 */
fun fetchEncryptionParamsModule(exceptionManager: ExceptionManager? = null) = module {
  single {
    EncryptionParamsImpl(
      exceptionManager ?: get()
    )
  } bind EncryptionParams::class
}
