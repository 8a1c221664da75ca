/*
 * Builds a Koin module that creates a new ArityAppImpl each time ArityApp is resolved. Each
 * argument that is given replaces the Koin lookup for that dependency, so callers can swap in
 * single components while the rest come from the scope. The configuration provider and
 * configuration receiver are optional and become null when they are neither given nor defined.
 */
package com.selrator.appex

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.receiver.ConfigurationReceiver
import com.selrator.appex.fuel.ArityFuelEfficiency
import com.selrator.appex.intel.trips.ArityTrips
import com.selrator.appex.intel.user.ArityUser
import com.selrator.appex.mobilityscore.ArityMobilityScore
import com.selrator.appex.registration.ArityRegistration
import com.selrator.appex.score.ArityScore
import com.selrator.appex.service.KeepAliveManager
import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.http.RemoteConfigEndpoint

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * All arguments default to null; the factory captures the non-null ones and shares them with every
 * instance it creates.
 */
internal fun fetchArityAppModule(
    arityConfig: ArityConfig? = null,
    registration: ArityRegistration? = null,
    sessionStore: SessionStore? = null,
    driving: ArityDriving? = null,
    trips: ArityTrips? = null,
    score: ArityScore? = null,
    user: ArityUser? = null,
    exceptionManager: ExceptionManager? = null,
    keepAliveManager: KeepAliveManager? = null,
    killswitch: Killswitch? = null,
    configProvider: ConfigurationProvider? = null,
    configReceiver: ConfigurationReceiver? = null,
    fuelEfficiency: ArityFuelEfficiency? = null,
    mobilityScore: ArityMobilityScore? = null,
    remoteConfigEndpoint: RemoteConfigEndpoint? = null
): Module =
    module {
        // A factory, not a single: every resolution of ArityApp builds a fresh ArityAppImpl and
        // repeats the lookups below.
        factory {
            // Arguments left null are resolved from the Koin scope
            val resolvedConfig: ArityConfig = arityConfig ?: get()
            val resolvedStore: SessionStore = sessionStore ?: get()
            val resolvedDriving: ArityDriving = driving ?: get()
            val resolvedTrips: ArityTrips = trips ?: get()
            val resolvedScore: ArityScore = score ?: get()
            val resolvedUser: ArityUser = user ?: get()
            val resolvedExceptionManager: ExceptionManager = exceptionManager ?: get()
            val resolvedKeepAliveManager: KeepAliveManager = keepAliveManager ?: get()
            val resolvedRegistration: ArityRegistration = registration ?: get()
            val resolvedKillswitch: Killswitch = killswitch ?: get()
            // getOrNull lets these two be missing from the scope, matching the nullable
            // constructor parameters; every other lookup uses get, which fails resolution when its
            // definition is absent.
            val resolvedConfigProvider: ConfigurationProvider? = configProvider ?: getOrNull()
            val resolvedConfigReceiver: ConfigurationReceiver? = configReceiver ?: getOrNull()
            val resolvedFuelEfficiency: ArityFuelEfficiency = fuelEfficiency ?: get()
            val resolvedMobilityScore: ArityMobilityScore = mobilityScore ?: get()
            val resolvedEndpoint: RemoteConfigEndpoint = remoteConfigEndpoint ?: get()
            ArityAppImpl(
                resolvedConfig,
                resolvedRegistration,
                resolvedDriving,
                resolvedTrips,
                resolvedScore,
                resolvedExceptionManager,
                resolvedUser,
                resolvedConfigProvider,
                resolvedStore,
                resolvedKeepAliveManager,
                resolvedKillswitch,
                resolvedConfigReceiver,
                resolvedFuelEfficiency,
                resolvedMobilityScore,
                resolvedEndpoint
            )
        } bind ArityApp::class
    }
