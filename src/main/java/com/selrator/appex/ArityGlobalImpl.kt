/*
 * Keeps the SDK's process-wide state and builds its dependency graph. incubate stores the
 * application context and must run first, because initialize reads that context to check the
 * calling thread and process. initialize then stores the provider, starts Koin with modules built
 * from that provider, and resolves the ArityApp from it. The flags and the instance sit behind
 * Atomic delegates, and reset clears them and stops Koin only after an initialize.
 */
package com.selrator.appex

import android.content.Context
import android.os.Looper
import android.util.Log

import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.extension.isMainThread
import com.selrator.appex.core.io.fetchCurrentProcessName
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.di.fetchArityConfigModule
import com.selrator.appex.di.fetchKillswitchModule
import com.selrator.appex.di.reverseGeocoderModule
import com.selrator.appex.di.environmentModule
import com.selrator.appex.di.restartArityKoin
import com.selrator.appex.di.stopArityKoin
import com.selrator.appex.log.deviceSnapshotModule
import com.selrator.appex.logging.fetchLoggingModules
import com.selrator.appex.provider.ArityProvider
import com.selrator.appex.provider.defaultNotificationProviderModule
import com.selrator.appex.service.fetchKeepAliveManagerModule

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.component.inject
import org.koin.core.module.Module

import com.selrator.appex.core.coreModules
import com.selrator.appex.driving.drivingModules
import com.selrator.appex.fuel.fuelEfficiencyModules
import com.selrator.appex.intel.trips.tripIntelModules
import com.selrator.appex.intel.user.userIntelModules
import com.selrator.appex.mobilityscore.mobilityScoreModules
import com.selrator.appex.registration.registrationModules
import com.selrator.appex.score.scoreModules
import com.selrator.sdk.config.fetchConfigurationModules

internal class ArityGlobalImpl : ArityGlobal {
    /**
     * Set only in initialize; because it is lateinit, reading it earlier, including through
     * fetchKoinModules, throws UninitializedPropertyAccessException.
     */
    override lateinit var provider: ArityProvider
    /**
     * Set by incubate; initialize reads it, so calling initialize without incubate throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var context: Context
    override var isIncubated by Atomic(false)
    override var isInitialized by Atomic(false)
    override var instance by Atomic<ArityApp?>(null)

    /**
     * The runtime modules come from the provider's config, geocoder, environment and
     * authentication provider, and the feature module lists are appended after them in a fixed
     * order.
     */
    fun fetchKoinModules(): List<Module> = mutableListOf<Module>().apply {

        // Runtime Dependencies
        add(deviceSnapshotModule(provider))
        add(fetchArityConfigModule(provider.arityConfig))
        add(reverseGeocoderModule(provider.reverseGeocoder))
        add(environmentModule(provider.runtimeEnvironment))
        add(fetchKeepAliveManagerModule())
        add(fetchArityAppModule())
        add(fetchKillswitchModule())
        add(defaultNotificationProviderModule())

        // Logging modules
        addAll(
            fetchLoggingModules(
                provider.arityConfig.shouldLogExceptionsInRealtime,
                provider.arityConfig.loggingProvider
            )
        )

        // Configuration modules
        addAll(fetchConfigurationModules())

        // Core Engine
        addAll(coreModules(provider.authenticationProvider))

        // Core Engine Registration
        addAll(registrationModules)

        // Core Engine Driving
        addAll(drivingModules)

        // Trip Intelligence
        addAll(tripIntelModules)

        // User Intel
        addAll(userIntelModules)

        // Score
        addAll(scoreModules)

        // Fuel Efficiency
        addAll(fuelEfficiencyModules)

        // Mobility Score
        addAll(mobilityScoreModules)
    }

    /**
     * Validates that the correct process is being used to initialize the SDK
     */
    private fun validateProcess(context: Context) {
        val applicationId = context.packageName
        // When the process name cannot be read, the let block is skipped and no warning is logged;
        // a mismatch only logs, and initialization goes on.
        context.fetchCurrentProcessName()?.let {
            if (it != applicationId) {
                Log.w(
                    /* tag = */ "AritySDK",
                    /* msg = */
                    "\n----------------------\n\n" +
                        "In order to ensure that the AritySDK driving detection " +
                        "engine continues to function as expected, please make sure you are launching the" +
                        " AritySDK from the application's main process (pname: $applicationId) and not the" +
                        " process currently being used (pname: $it)\n\n" +
                        "----------------------"
                )
            }
        }
    }

    private fun validateThread() {
        val loop = Looper.myLooper()
        // A thread without a Looper gets no warning, so only Looper threads for which isMainThread
        // is false are reported.
        if (loop != null) {
            if (!loop.isMainThread()) {
                Log.w(
                    "AritySDK",
                    "\n----------------------\n\nIn order to ensure that the AritySDK " +
                        "driving detection engine continues to function as expected, please make sure you" +
                        " are launching the AritySDK from the main thread.\n\n" +
                        "----------------------"
                )
            }
        }
    }

    /**
     * Passes the application context and the full module list to restartArityKoin and returns the
     * resulting KoinApplication.
     */
    private fun wireUpKoin(context: Context): KoinApplication =
        restartArityKoin {
            androidContext(context)
            modules(fetchKoinModules())
        }

    //
    // ArityGlobal Conformance
    //
    override fun incubate(context: Context): ArityGlobal {
        // Overwrites any earlier context; the flag lets AritySDK.with refuse to initialize before
        // this has run.
        this.context = context
        isIncubated = true
        return this
    }

    @Throws(ArityInitializationFailure::class)
    override fun initialize(provider: ArityProvider): ArityApp? {
        // Both checks only log, so a wrong thread or process never stops initialization.
        validateThread()
        validateProcess(context)
        // Must be assigned before wireUpKoin, because fetchKoinModules reads the provider to build
        // the runtime modules.
        this.provider = provider

        // Wire up koin dependencies
        wireUpKoin(context = context)
        // The flag is set only after Koin is wired, so if wireUpKoin throws, isInitialized keeps
        // its earlier value.
        if (!isInitialized) {
            isInitialized = true
        }
        // A new ArityAppProvider is created on each call, and reading its instance resolves
        // ArityApp from Koin at this point.
        instance = ArityAppProvider().instance
        return instance
    }

    override fun reset() {
        // A second reset does nothing, since the flag is already false; the instance is dropped
        // before Koin is stopped.
        if (isInitialized) {
            instance = null
            isInitialized = false
            stopArityKoin()
        }
    }

    /**
     * Its inject delegate resolves ArityApp lazily, on the first read of instance.
     */
    class ArityAppProvider : KoinKomponent {
        val instance: ArityApp by inject()
    }
}
