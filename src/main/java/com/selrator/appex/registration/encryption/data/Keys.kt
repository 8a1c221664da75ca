/*
 * Pairs encryption and decryption keys; the callers shown pass one symmetric key as both.
 */
package com.selrator.appex.registration.encryption.data

import java.security.Key

class Keys(
  val encryptKey: Key,
  val decryptKey: Key
)
