package com.selrator.appex.intel.user

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.user.networking.UserRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

// Dependencies left null are resolved from the Koin scope.
fun fetchArityUserModule(
    repository: UserRepository? = null,
    exceptionManager: ExceptionManager? = null,
    configurationProvider: ConfigurationProvider? = null,
    logger: ArityLogging? = null
): Module {
    // A single shared instance. Repository and exception manager must be registered in Koin, while
    // configuration and logger may be absent and stay null.
    return module {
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
