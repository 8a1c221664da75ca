/*
 * Builds the Koin module that supplies the app's TripsRepository as a TripsRepositoryImpl made
 * from six collaborators. Any argument given non-null is used as is, and each one left null is
 * resolved from the Koin container when the instance is created.
 */
@file:JvmName("TripsRepositoryImplKt")

package com.selrator.appex.intel.trips.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.trips.networking.convert.TripConverter
import com.selrator.appex.intel.trips.networking.endpoint.TripsEndpoint
import com.selrator.sdk.config.ConfigurationProvider

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

private const val END_DATE_INCREMENT = 1L

private const val DEFAULT_TRIPS_PAGE_SIZE = 25

private const val ALL_RECORDS_RECEIVED_DEFAULT = true

private const val DEFAULT_PAGE_INCREMENT = 1

fun fetchTripRepoModule(
    sessionStore: SessionStore? = null,
    networking: Networking? = null,
    endpoint: TripsEndpoint? = null,
    converter: TripConverter? = null,
    exceptionManager: ExceptionManager? = null,
    configurationProvider: ConfigurationProvider? = null
) = module {
    // single creates one instance per Koin container on first request, and bind also registers it
    // under TripsRepository.
    single {
        // The networking instance is looked up under the name NetworkingWithAuth, not as the
        // unqualified Networking binding.
        TripsRepositoryImpl(
            sessionStore ?: get(),
            networking ?: get(named("NetworkingWithAuth")),
            endpoint ?: get(),
            converter ?: get(),
            exceptionManager ?: get(),
            configurationProvider ?: get()
        )
    } bind TripsRepository::class
}
