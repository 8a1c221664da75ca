/*
 * Sets up a kotlinx.serialization Json builder: encodeDefaults follows the constructor flag and
 * explicitNulls is false, so null properties are left out of encoded output. invoke lets it be
 * passed as a builderAction.
 */
package com.selrator.coreengine.obfuscated

class RemoteConfigRequestInitializer(
  private val enabled: Boolean
) : (kotlinx.serialization.json.JsonBuilder) -> Unit {
  fun configure(settings: kotlinx.serialization.json.JsonBuilder) {
    settings.encodeDefaults = enabled
    settings.explicitNulls = false
  }
  
  override fun invoke(settings: kotlinx.serialization.json.JsonBuilder): Unit = configure(settings)
}
