/*
 * Implements ArityUser by running each request in a coroutine: it checks the commutes
 * configuration flag, calls UserRepository, and reports the outcome through the caller's failure
 * or success callback. Calls return at once, and callbacks run later on the scope's dispatcher, IO
 * by default, so callers that need the main thread must switch to it themselves. Expected errors
 * reach the failure callback as an ArityUserFailure, while anything escaping that handling is
 * logged and handed to ExceptionManager. fetchArityUserModule registers the implementation as a
 * Koin singleton.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.user.ArityUserFailure
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.intel.user.networking.UserRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

class ArityUserImpl(
  private val repository: UserRepository,
  private val exceptionManager: ExceptionManager,
  private val configurationProvider: ConfigurationProvider?,
  private val logger: ArityLogging?,
  private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : ArityUser {

  // Enabled by default when no configuration provider is available
  private fun isUserIntelModuleEnabled(): Boolean {
    // Yields true both when there is no provider and when the fetched value is null.
    return configurationProvider?.fetch(Configuration.Commutes.ENABLED) ?: true
  }

  override fun queryUserBehavior(
    request: CommuteRequest,
    onFailure: (ArityUserFailure) -> Unit,
    onSuccess: (UserCommutes) -> Unit
  ) {
    // The inner try turns repository errors into a failure callback. The outer try catches
    // exceptions thrown elsewhere, including from the callbacks themselves; these are logged and
    // reported but not passed to onFailure.
    coroutineScope.launch {
      try {
        if (isUserIntelModuleEnabled().not()) {
          onFailure.invoke(ArityUserFailure("Querying user behaviors is disabled"))
          return@launch
        }
        val commutes: UserCommutes
        try {
          commutes = repository.queryUserBehavior(request)
        } catch (exception: Exception) {
          // A null exception message falls back to the fixed text, so the failure always carries a
          // message.
          val arityUserFailure =
            ArityUserFailure(
              exception.message
                ?: "Unable to perform query user behavior call"
            )
          logger?.logException("Query User Behavior failed", arityUserFailure)
          onFailure.invoke(arityUserFailure)
          return@launch
        }
        onSuccess.invoke(commutes)
      } catch (exception: Exception) {
        logger?.logException("Query User Behavior failed", exception)
        exceptionManager.notifyExceptionOccurred(exception)
      }
    }
  }

  override fun queryPredictiveMobility(
    request: CommuteRequest,
    onFailure: (ArityUserFailure) -> Unit,
    onSuccess: (UserCommutes) -> Unit
  ) {
    coroutineScope.launch {
      try {
        if (isUserIntelModuleEnabled().not()) {
          onFailure.invoke(ArityUserFailure("Querying user behaviors is disabled"))
          return@launch
        }
        val commutes: UserCommutes
        try {
          commutes = repository.queryPredictiveMobility(request)
        } catch (exception: Exception) {
          val arityUserFailure =
            ArityUserFailure(
              exception.message
                ?: "Unable to perform query user behavior call"
            )
          logger?.logException("Query User Behavior failed", arityUserFailure)
          onFailure.invoke(arityUserFailure)
          return@launch
        }
        onSuccess.invoke(commutes)
      } catch (exception: Exception) {
        logger?.logException("Query User Behavior failed", exception)
        exceptionManager.notifyExceptionOccurred(exception)
      }
    }
  }

  override fun saveCommute(
    commuteId: String,
    onFailure: (ArityUserFailure) -> Unit,
    onSuccess: (commuteInstanceDateToken: String) -> Unit
  ) {
    coroutineScope.launch {
      try {
        // Here the inner catch takes only ArityUserFailure, which goes to onFailure unchanged. Any
        // other exception reaches the outer catch, which reports it and also calls onFailure with
        // a wrapped message.
        try {
          if (isUserIntelModuleEnabled().not()) {
            onFailure.invoke(ArityUserFailure("Saving a commute is disabled"))
            return@launch
          }
          // Empty ids are rejected before any repository call, but a blank, non-empty id such as "
          // " still goes through.
          if (commuteId.isEmpty()) {
            onFailure.invoke(
              ArityUserFailure(
                "The commute you're trying to save does not have a Commute Id"
              )
            )
            return@launch
          }

          val commuteSaveToken = repository.saveUserCommute(commuteId)
          // An empty token counts as a failure even when the repository returned normally.
          if (commuteSaveToken.isNotEmpty()) {
            onSuccess.invoke(commuteSaveToken)
          } else {
            onFailure.invoke(
              ArityUserFailure(
                "Resulting Commute Id is blank"
              )
            )
          }
        } catch (exception: ArityUserFailure) {
          logger?.logException("Save Commute failed", exception)
          onFailure.invoke(exception)
        }
      } catch (exception: Exception) {
        logger?.logException("Save Commute failed", exception)
        exceptionManager.notifyExceptionOccurred(exception)
        onFailure.invoke(ArityUserFailure("Save Commute Failed: ${exception.message}"))
      }
    }
  }
}

// Dependencies left null are resolved from the Koin scope.
fun fetchArityUserModule(
    repository: UserRepository? = null,
    exceptionManager: ExceptionManager? = null,
    configurationProvider: ConfigurationProvider? = null,
    logger: ArityLogging? = null
): Module {
    return module {
        // get fails when UserRepository or ExceptionManager is not registered. The configuration
        // provider and logger may be absent and become null, which leaves the module enabled with
        // logging off.
        single {
            ArityUserImpl(
                repository ?: get<UserRepository>(),
                exceptionManager ?: get<ExceptionManager>(),
                configurationProvider ?: getOrNull<ConfigurationProvider>(),
                logger ?: getOrNull<ArityLogging>()
            )
        } bind ArityUser::class
    }
}
