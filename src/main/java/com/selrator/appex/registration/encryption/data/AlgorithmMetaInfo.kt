/*
 * Parses a transformation such as "AES/CBC/PKCS7Padding" into algorithm "AES", block mode "CBC"
 * and padding "PKCS7Padding"; toString joins them back with slashes.
 */
package com.selrator.appex.registration.encryption.data

class AlgorithmMetaInfo(parameters: String) {
  val algorithm: String
  val blockMode: String
  val padding: String

  init {
    val result = parameters.split("/")
    // Any other part count, such as "AES/CBC", throws IllegalArgumentException; empty parts such
    // as in "AES//X" are accepted.
    require(result.size == EXPECTED_PARAMS_SIZE) {
      "Transformation must be of format '{ALGORITHM}/{BLOCK_MODE}/{PADDING}'"
    }
    algorithm = result[POSITION_ALGORITHM]
    blockMode = result[POSITION_BLOCK_MODE]
    padding = result[POSITION_PADDING]
  }

  override fun toString(): String {
    return "$algorithm/$blockMode/$padding"
  }
}

private const val EXPECTED_PARAMS_SIZE = 3
private const val POSITION_ALGORITHM = 0
private const val POSITION_BLOCK_MODE = 1
private const val POSITION_PADDING = 2
