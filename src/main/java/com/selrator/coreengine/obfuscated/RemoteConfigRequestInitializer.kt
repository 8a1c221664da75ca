package com.selrator.coreengine.obfuscated

/**
 * Can be used as a function value; invoking it applies configure to the given settings.
 */
class RemoteConfigRequestInitializer(
  private val enabled: Boolean
) : (hr.d_2) -> Unit {
  fun configure(settings: hr.d_2) {
    settings.d(enabled)
    settings.e(false)
  }
  
  override fun invoke(settings: hr.d_2): Unit = configure(settings)
}
