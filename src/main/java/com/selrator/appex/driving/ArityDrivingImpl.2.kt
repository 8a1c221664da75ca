package com.selrator.appex.driving

import android.content.Context
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.permission.PermissionCheck
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

// Dependencies left null are resolved from the Koin scope.
fun fetchDrivingModule(
    context: Context? = null,
    sessionStore: SessionStore? = null,
    drivingEngine: DrivingEngine? = null,
    environment: RuntimeEnvironment? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    scope: CoroutineScope? = null,
    logger: ArityLogging? = null,
    configurationProvider: ConfigurationProvider? = null,
    permissionCheck: PermissionCheck? = null,
): Module = module {
    // Registered as a single, so the block runs once, on first resolution, and later lookups share
    // that instance. The bind lets callers request it by the ArityDriving interface.
    single {
        val resolvedContext = context ?: androidContext()
        // Required dependencies: get fails resolution when the container has no definition for the
        // type.
        val resolvedSessionStore = sessionStore ?: get<SessionStore>()
        val resolvedDrivingEngine = drivingEngine ?: get<DrivingEngine>()
        val resolvedEnvironment = environment ?: get<RuntimeEnvironment>()
        val resolvedExceptionManager = exceptionManager ?: get<ExceptionManager>()
        val resolvedTokenRefreshManager = tokenRefreshManager ?: get<TokenRefreshManager>()
        val resolvedScope = scope ?: get<CoroutineScope>()
        val resolvedPermissionCheck = permissionCheck ?: get<PermissionCheck>()
        // Optional: with no definition registered, the implementation receives null instead of
        // failing.
        val resolvedConfigurationProvider = configurationProvider ?: getOrNull<ConfigurationProvider>()
        // Logging is optional; any failure to resolve it leaves it null.
        val resolvedLogging = try {
            logger ?: getOrNull<ArityLogging>()
        } catch (e: Exception) {
            null
        }
        // Arguments are positional, so their order must match the constructor's parameters.
        ArityDrivingImpl(
            resolvedExceptionManager,
            resolvedContext,
            resolvedSessionStore,
            resolvedDrivingEngine,
            resolvedEnvironment,
            resolvedTokenRefreshManager,
            resolvedPermissionCheck,
            resolvedScope,
            resolvedConfigurationProvider,
            resolvedLogging
        )
    } bind ArityDriving::class
}
