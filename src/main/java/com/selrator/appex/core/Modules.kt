package com.selrator.appex.core

import android.content.Context
import android.content.SharedPreferences
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.di.fetchAuthenticationProviderModule
import com.selrator.appex.core.networking.di.fetchNetworkingCommonModule
import com.selrator.appex.core.networking.di.fetchNetworkingNoAuthModule
import com.selrator.appex.core.networking.fetchNetworkingModule
import com.selrator.appex.core.permission.fetchPermissionCheckerModule
import com.selrator.appex.core.receiver.fetchConfigurationReceiverModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * This method will load Koin modules required for the SDK to work.
 *
 * @param authenticationProvider[AuthenticationProvider] An provider used for authentications and
 * authorizations.
 *
 * @return a list of modules to load Koin modules.
 */
internal fun coreModules(authenticationProvider: AuthenticationProvider): List<Module> {
  // This is the full set of modules the SDK loads. Only the last one receives the caller's
  // authentication provider; the rest are built without arguments.
  return listOf(
    fetchCoreModule(),
    fetchExceptionManagerModule(),
    fetchNetworkingNoAuthModule(),
    fetchNetworkingModule(),
    fetchNetworkingCommonModule(),
    fetchPermissionCheckerModule(),
    fetchConfigurationReceiverModule(),
    fetchAuthenticationProviderModule(authenticationProvider = authenticationProvider)
  )
}

/**
 * Provides the shared preferences, the coroutine dispatcher and the coroutine scope; each falls
 * back to a default when no value is given.
 */
private fun fetchCoreModule(
  context: Context? = null,
  preferencesName: String? = null,
  preferencesContext: Int? = null,
  coroutineContext: CoroutineDispatcher? = null,
  coroutineScope: CoroutineScope? = null
) = module {

  // Called with no arguments, so the app context from androidContext() is used. That requires Koin
  // to have been started with an Android context. Preferences are stored under
  // "com.selrator.appex.preferences" in MODE_PRIVATE.
  single {
    (context ?: androidContext())
      .getSharedPreferences(
        preferencesName ?: PREFERENCES_NAME,
        preferencesContext ?: PREFERENCES_CONTEXT
      )
  } bind SharedPreferences::class

  // Defaults to Dispatchers.IO, so work launched on the scope below runs off the main thread.
  single { coroutineContext ?: Dispatchers.IO } bind CoroutineDispatcher::class

  single {
    // With no explicit dispatcher, get() resolves the single above. The scope therefore shares
    // that dispatcher instance.
    coroutineScope ?: CoroutineScope(context = coroutineContext ?: get<CoroutineDispatcher>())
  } bind CoroutineScope::class
}

/**
 * Same values as the defaults written inline in fetchCoreModule. Editing these does not change
 * what fetchCoreModule uses.
 */
private const val PREFERENCES_CONTEXT = Context.MODE_PRIVATE
private const val PREFERENCES_NAME = "com.selrator.appex.preferences"
